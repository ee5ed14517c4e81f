/*
 * Logs in with the entered phone number and SMS code, or with the stored WeChat code when the
 * current type is WX. It sets loading, calls the shared login use case, then either passes the
 * result to the success handler or shows the error. Each outcome is tracked, with code 0 for
 * success.
 */
package app.login

import com.callelor.moment.common.bean.login.LoginType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import usecase.LoginResult

/**
 * 手机号登录流程：使用手机号和验证码调用登录接口，处理成功/失败。
 */
class PhoneLoginFlow(private val viewModel: LoginViewModel) {

    suspend fun run() {
        // Clears any earlier error so a failure from a previous attempt no longer shows.
        viewModel.uiState.update { it.copy(loading = true, error = null) }

        // Waits 50 ms after loading is set and before the request.
        delay(50)

        // With no current type, the flow falls back to plain phone login.
        val loginType = viewModel.currentLoginType.value ?: LoginType.PHONE

        val result = viewModel.loginUseCase.execute(
            loginChannel = loginType.value,
            phoneNumber = viewModel._phoneState.value.phoneNumber,
            smsCode = viewModel.smsCode.value,
            authCode = if (loginType == LoginType.WX) viewModel.wxAuthCode ?: "" else "",
        )
        when (result) {
            is LoginResult.LoginSuccess -> {
                // 返回的手机号为空或空白时使用输入的手机号
                viewModel.handleLoginSuccess(
                    result.loginData,
                    result.loginData.phoneNumber?.takeIf { !it.isBlank() } ?: viewModel._phoneState.value.phoneNumber,
                )
                // Reads the current type again after the call, so tracking reflects any change
                // made while the request ran.
                LoginTracker.trackLoginResult(viewModel.currentLoginType.value ?: LoginType.PHONE, viewModel.trackPage, viewModel.loginTrackParam?.loginEntrance ?: "", 0)
            }
            is LoginResult.LoginFailure -> {
                // Unlike one-click login, a failure here leaves the user on the same screen.
                viewModel.uiState.update { it.copy(loading = false, error = result.message) }
                LoginTracker.trackLoginResult(viewModel.currentLoginType.value ?: LoginType.PHONE, viewModel.trackPage, viewModel.loginTrackParam?.loginEntrance ?: "", result.code)
            }
        }
    }
}
