/*
 * Completes a WeChat login after an auth code comes back, but only if its state matches the one
 * the view model expects. The expected state is consumed and the code is saved so other flows can
 * reuse it. Then the use case runs with the WX channel. Failures either fall back to phone login
 * or show a toast.
 */
package app.login

import com.callelor.moment.common.bean.login.LoginType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import ui.toast.ToastUtils
import usecase.LoginResult

/**
 * 微信登录流程：收到微信授权码后调用登录接口，处理成功/失败。
 */
class WxLoginFlow(
    private val viewModel: LoginViewModel,
    private val authCode: String,
    private val expectedState: String,
) {

    suspend fun run() {
        // 校验 state
        if (expectedState != viewModel.wxExpectedState) {
            // A mismatched state is dropped silently: the loading flag and the stored code stay as
            // they were.
            return
        }
        // Cleared before the request, so the same state cannot start a second login.
        viewModel.wxExpectedState = null
        // Kept for the one-click and phone flows, which send it when their type is WX.
        viewModel.wxAuthCode = authCode
        viewModel.uiState.update { it.copy(loading = true) }

        delay(50)
        val result = viewModel.loginUseCase.execute(
            loginChannel = LoginType.WX.value,
            authCode = authCode,
        )
        when (result) {
            is LoginResult.LoginSuccess -> {
                viewModel.handleLoginSuccess(result.loginData, result.loginData.phoneNumber ?: "")
                LoginTracker.trackLoginResult(LoginType.WX, viewModel.trackPage, viewModel.loginTrackParam?.loginEntrance ?: "", 0)
            }
            is LoginResult.LoginFailure -> {
                // Only loading is reset. The message goes to a toast or the fallback, not into the
                // UI error field.
                viewModel.uiState.update { it.copy(loading = false) }
                LoginTracker.trackLoginResult(LoginType.WX, viewModel.trackPage, viewModel.loginTrackParam?.loginEntrance ?: "", result.code)
                // Code 2103 leads to phone login, with WX passed as the origin. Any other code
                // shows the server message.
                if (result.code == 2103) {
                    viewModel.fallbackToPhoneLogin(LoginType.WX)
                } else {
                    ToastUtils.shortToast(result.message)
                }
            }
        }
    }
}
