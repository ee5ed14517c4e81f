/*
 * Runs the one-key phone login as a two-step suspend flow on LoginViewModel. The operator token,
 * gyUid and captcha are first checked by checkGtTokenUseCase, and only a check that does not fail
 * lets the same values reach loginUseCase. Both steps read loginTypeState, falling back to
 * PHONE_ONE_CLICK, and report outcomes through LoginTracker. A failure either sets an
 * account-conflict errorType on agreementState, or puts a generic error on loginUiState and calls
 * handleOneKeyLoginJumpToPhoneInput; a success goes to handleLoginSuccess.
 */
package app.login

import app.onekey.model.OneKeyLoginResult
import usecase.LoginResult
import app.usecase.OneKeyLoginResult.OneKeyLoginFailure
import app.login.PhoneLoginMode
import com.callelor.moment.common.bean.login.LoginType
import kotlinx.coroutines.flow.update
import com.callelor.moment.common.bean.wss.code.ErrorCode

// region 一键登录
internal suspend fun LoginViewModel.oneKeyLogin(oneKeyParams: OneKeyLoginResult?) {
    // The parameters are stored on the view model before any check, so they stay stored even when
    // the check or the login fails.
    oneKeyResult = oneKeyParams
    // 先校验一键登录 token，通过后再登录
    when (val result = checkGtTokenUseCase.check(
        gyToken = oneKeyParams?.operatorData?.data?.token ?: "",
        gyUid = oneKeyParams?.gyUid ?: "",
        geeTestCaptcha = captchaToken ?: "",
        loginType = (loginTypeState.value ?: LoginType.PHONE_ONE_CLICK).value
    )) {
        is OneKeyLoginFailure -> {
            // Every check failure is tracked with its error code before the code-specific handling
            // below.
            LoginTracker.trackResult(
                loginType = loginTypeState.value ?: LoginType.PHONE_ONE_CLICK,
                page = loginPage,
                uid = loginTrackParam?.loginEntrance ?: "",
                reason = result.errorCode
            )
            // Each of the three account-conflict codes sets a matching errorType, stops loading
            // and records an account error, with no error message and no jump; for example
            // ERROR_CODE_OTHER_CHANNEL_BOUND ends with errorType TYPE_OTHER_CHANNEL_BOUND.
            when (result.errorCode) {
                ErrorCode.ERROR_CODE_ALREADY_REGISTERED -> {
                    agreementState.update { it.copy(errorType = LoginErrorType.TYPE_ALREADY_REGISTERED) }
                    loginUiState.update { it.copy(loading = false) }
                    LoginTracker.trackAccountError(
                        loginType = loginTypeState.value ?: LoginType.PHONE_ONE_CLICK,
                        page = loginPage,
                        uid = loginTrackParam?.loginEntrance ?: ""
                    )
                }

                ErrorCode.ERROR_CODE_SAME_CHANNEL_DIFFERENT_ACCOUNT -> {
                    agreementState.update { it.copy(errorType = LoginErrorType.TYPE_SAME_CHANNEL_DIFFERENT_ACCOUNT) }
                    loginUiState.update { it.copy(loading = false) }
                    LoginTracker.trackAccountError(
                        loginType = loginTypeState.value ?: LoginType.PHONE_ONE_CLICK,
                        page = loginPage,
                        uid = loginTrackParam?.loginEntrance ?: ""
                    )
                }

                ErrorCode.ERROR_CODE_OTHER_CHANNEL_BOUND -> {
                    agreementState.update { it.copy(errorType = LoginErrorType.TYPE_OTHER_CHANNEL_BOUND) }
                    loginUiState.update { it.copy(loading = false) }
                    LoginTracker.trackAccountError(
                        loginType = loginTypeState.value ?: LoginType.PHONE_ONE_CLICK,
                        page = loginPage,
                        uid = loginTrackParam?.loginEntrance ?: ""
                    )
                }

                else -> {
                    // Any other code shows the check's error and then calls
                    // handleOneKeyLoginJumpToPhoneInput.
                    loginUiState.update { it.copy(loading = false, error = result.error) }
                    handleOneKeyLoginJumpToPhoneInput()
                }
            }
            // Returning here keeps loginUseCase from running after a failed token check.
            return
        }

        // Any check result that is not a failure leaves this when and continues to the login call.
        PhoneLoginMode -> {

        }
    }
    when (val result = loginUseCase.execute(
        loginType = (loginTypeState.value ?: LoginType.PHONE_ONE_CLICK).value,
        captcha = captchaToken ?: "",
        gyToken = oneKeyParams?.operatorData?.data?.token ?: "",
        gyUid = oneKeyParams?.gyUid ?: ""
    )) {
        is LoginResult.LoginSuccess -> {
            loginUiState.update { it.copy(loading = false) }
            handleLoginSuccess(
                loginData = result.data,
                phoneNumber = result.data.phoneNumber ?: ""
            )
            // Success is tracked with reason 0, after handleLoginSuccess has run.
            LoginTracker.trackResult(
                loginType = loginTypeState.value ?: LoginType.PHONE_ONE_CLICK,
                page = loginPage,
                uid = loginTrackParam?.loginEntrance ?: "",
                reason = 0
            )
        }
        is LoginResult.LoginFailure -> {
            LoginTracker.trackResult(
                loginType = loginTypeState.value ?: LoginType.PHONE_ONE_CLICK,
                page = loginPage,
                uid = loginTrackParam?.loginEntrance ?: "",
                reason = result.errorCode
            )
            // A login failure takes the same route as an unrecognised check failure: loading
            // stops, the error is shown and handleOneKeyLoginJumpToPhoneInput is called.
            loginUiState.update { it.copy(loading = false, error = result.error) }
            handleOneKeyLoginJumpToPhoneInput()
        }
    }
}
// endregion
