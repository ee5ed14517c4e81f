package app.search

import app.bridge.UserSessionParam
import com.callelor.moment.common.bean.user.BaseUserInfo
import navigation.toNavigationAction

/**
 * Lambda class for item click action:
 * type 0 opens the user's page, any other type follows the user.
 */
internal class SearchItemAction(
    private val viewModel: SearchViewModel,
    private val userInfo: BaseUserInfo,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        // Type 0 opens the user's page; every other value, negatives included, goes to the follow
        // handler.
        when(type){
            0 -> {
                // A blank userId dispatches nothing, so no page opens.
                userInfo.userId.takeIf { it.isNotBlank() }?.let {
                    viewModel.navigator.dispatch(
                        UserSessionParam(
                            source = "search",
                            userId = it
                        ).toNavigationAction()
                    )
                }
            }
            else -> viewModel.handleItemButtonClicked(userInfo)
        }
    }
}
