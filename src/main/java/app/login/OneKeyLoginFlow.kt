/*
 * Finishes a one-click login that was held back by a pending error in the agreement state, using
 * the operator token and gyUid saved on the view model. The pending error is cleared first, then a
 * login type is chosen, the use case is called, and the saved one-click result is dropped. Success
 * hands off to the shared success handler; failure shows the message and moves the user to phone
 * input.
 */
package app.login

import com.callelor.moment.common.bean.login.LoginType
import kotlinx.coroutines.flow.update
import usecase.LoginResult

/**
 * 一键登录流程：调用登录接口，处理成功/失败。
 */
class OneKeyLoginFlow(private val viewModel: LoginViewModel) {

    suspend fun run() {
        // Runs only when an error is pending; with none it returns at once and touches no state.
        val pendingError = viewModel._agreementState.value.pendingError ?: return
        viewModel._agreementState.update { it.copy(pendingError = null) }
        // The same-channel-different-account error forces the one-click type and switches the view
        // model to it. Any other error reuses the selected type, or one-click when none is
        // selected.
        val loginType = if (pendingError == LoginErrorType.TYPE_SAME_CHANNEL_DIFFERENT_ACCOUNT) {
            LoginType.PHONE_ONE_CLICK.also { viewModel.switchLoginType(it) }
        } else {
            viewModel.selectedLoginType.value ?: LoginType.PHONE_ONE_CLICK
        }
        viewModel.uiState.update { it.copy(loading = true) }
        // A missing token or gyUid is sent as an empty string rather than aborting.
        val token = viewModel.oneKeyLoginResult?.operatorData?.data?.token ?: ""
        val gyuid = viewModel.oneKeyLoginResult?.gyUid ?: ""
        val result = viewModel.loginUseCase.execute(
            loginChannel = loginType.value,
            phoneNumber = "",
            smsCode = "",
            authCode = if (loginType == LoginType.WX) viewModel.wxAuthCode ?: "" else "",
            oneClickToken = token,
            gyUid = gyuid,
        )
        // Cleared after the call whatever the outcome, so one operator token is never submitted
        // twice.
        viewModel.oneKeyLoginResult = null
        when (result) {
            is LoginResult.LoginSuccess -> {
                viewModel.handleLoginSuccess(result.loginData, result.loginData.phoneNumber ?: "")
                LoginTracker.trackLoginResult(loginType, viewModel.trackPage, viewModel.loginTrackParam?.loginEntrance ?: "", 0)
            }
            is LoginResult.LoginFailure -> {
                LoginTracker.trackLoginResult(loginType, viewModel.trackPage, viewModel.loginTrackParam?.loginEntrance ?: "", result.code)
                viewModel.uiState.update { it.copy(loading = false, error = result.message) }
                // Runs after the loading flag is cleared and the error is set.
                viewModel.handleOneKeyLoginJumpToPhoneInput()
            }
        }
    }
}
