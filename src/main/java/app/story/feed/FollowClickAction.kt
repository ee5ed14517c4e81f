/*
 * A click handler whose behaviour depends on mode. Modes 0 and 1 only report a creator click for
 * pageName, and any other mode handles a follow. The follow path reports analytics first, then
 * either sends the user to login or launches FollowCreatorAction in the view model's scope.
 */
package app.story.feed

import app.analytics.FollowAnalytics
import androidx.lifecycle.viewModelScope
import app.bridge.LoginInitParam
import kotlinx.coroutines.launch
import navigation.toNavigationAction
import ltyb.UserSession

// mode 0/1 上报创作者点击；其他情况上报关注，未登录时跳转登录，否则发起关注
class FollowClickAction(
    private val viewModel: BrinoNexCardViewModel,
    private val pageName: String,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> viewModel.reportCreatorClick(pageName)
            1 -> viewModel.reportCreatorClick(pageName)
            else -> {
                val storyData = viewModel.storyData
                val creator = storyData.baseStory.creator
                // The follow event is reported only when the story has a creator, but the login
                // check below runs in either case.
                if (creator != null) {
                    FollowAnalytics.reportFollowEvent(
                        creator, pageName, storyData.feedSource, storyData.baseStory.storyId,
                        viewModel.extraReportParams
                    )
                }
                // A logged-out user gets a login navigation action whose success callback is
                // LoginSuccessAction with 4, and no follow is launched here.
                if (!UserSession.isLoggedIn()) {
                    viewModel.navigationChannel.dispatch(
                        LoginInitParam(
                            pageName, "follow",
                            onLoginSuccess = LoginSuccessAction(viewModel, 4)
                        ).toNavigationAction()
                    )
                } else {
                    viewModel.viewModelScope.launch(block = FollowCreatorAction(viewModel, null))
                }
            }
        }
    }
}
