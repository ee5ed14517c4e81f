/*
 * Wraps one LoginViewModel action as a no-argument callable, so it can be passed where a click
 * handler is expected. The actionId picks the branch, and each branch changes the view model's
 * state flows through update.
 */
package app.login

import app.analytics2.PageTracker
import kotlinx.coroutines.flow.update

// actionId 决定 invoke 时执行哪一个操作
class LoginActionRunner(
    private val viewModel: LoginViewModel,
    private val actionId: Int,
) : () -> Unit {

    /**
     * Always selects action 4, the link branch; the tracker is not stored.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(viewModel: LoginViewModel, pageTracker: PageTracker) : this(viewModel, 4)

    override fun invoke() {
        when (actionId) {
            0 -> {
                // 确认登录
                viewModel.loadingState.update { LoadingState(true, false) }
                // Runs after loading is set; if no login type is pending, only the loading flag
                // changes.
                val currentLoginType = viewModel.pendingLoginType.value
                if (currentLoginType != null) {
                    viewModel.handleLoginTypeItemClicked(loginType = currentLoginType)
                }
            }
            1 -> {
                viewModel.loadingState.update { current -> current.copy(isLoading = !current.isLoading) }
            }
            2 -> {
                // 重置登录状态
                viewModel.loadingState.update { LoadingState(false, false) }
                viewModel.pendingLoginType.update { null }
            }
            3 -> {
                // 切换同意状态
                viewModel.agreementState.update { it.copy(agreed = !it.agreed) }
            }
            // Nothing happens unless the link, its url and onOpenLink are all non-null; an empty
            // string is passed as the first argument. Any actionId outside 0 to 4, e.g. 7, goes to
            // handlePrimaryAction.
            4 -> {
                // 点击链接
                viewModel.agreementState.value.link?.let { linkInfo ->
                    linkInfo.url?.let { url ->
                        viewModel.onOpenLink?.invoke("", url)
                    }
                }
            }
            else -> viewModel.handlePrimaryAction()
        }
    }
}
