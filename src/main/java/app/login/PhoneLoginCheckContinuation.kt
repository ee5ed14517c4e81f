/*
 * Checks an entered phone number before SMS login. It resets the input error and turns loading on,
 * then asks checkPhoneUseCase with the login type (PHONE by default), the number and the captcha.
 * A success continues into sendSms; a failure is reported. Known account-conflict codes become an
 * errorType on phoneInputState, other codes a generic error on uiState, and every failure is
 * tracked through LoginTracker.
 */
package app.login

import app.login.SmsSendResult
import app.login.SmsSendSuccess
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.common.bean.wss.code.ErrorCode
import kotlinx.coroutines.flow.update

// region 手机号核对
internal suspend fun LoginViewModel.checkPhoneLogin() {
    // The previous message and error are cleared first, so text from an earlier attempt does not
    // stay set while the new check is loading.
    phoneInputState.update { it.copy(errorMessage = "") }
    uiState.update { it.copy(loading = true, error = null) }
    when (val result = checkPhoneUseCase.check(
        sourceLoginType = loginTypeState.value ?: LoginType.PHONE,
        phoneNumber = phoneInputState.value.phoneNumber,
        geeTestCaptcha = captchaToken ?: ""
    )) {
        is SmsSendSuccess -> {
            // The login type is copied into smsLoginTypeState before sendSms runs; loading is not
            // cleared on this path here.
            smsLoginTypeState.update { loginTypeState.value ?: LoginType.PHONE }
            sendSms()
        }
        is SmsSendResult.SmsSendFailure -> {
            LoginTracker.trackResult(
                loginType = loginTypeState.value ?: LoginType.PHONE,
                page = loginPage,
                uid = loginTrackParam?.loginEntrance ?: "",
                reason = result.errorCode
            )
            // Each conflict code sets its own errorType, stops loading and records an account
            // error without setting error; for example ERROR_CODE_ALREADY_REGISTERED gives
            // TYPE_ALREADY_REGISTERED.
            when (result.errorCode) {
                ErrorCode.ERROR_CODE_ALREADY_REGISTERED -> {
                    phoneInputState.update { it.copy(errorType = LoginErrorType.TYPE_ALREADY_REGISTERED) }
                    uiState.update { it.copy(loading = false) }
                    LoginTracker.trackAccountError(
                        loginType = loginTypeState.value ?: LoginType.PHONE,
                        page = loginPage,
                        uid = loginTrackParam?.loginEntrance ?: ""
                    )
                }

                ErrorCode.ERROR_CODE_SAME_CHANNEL_DIFFERENT_ACCOUNT -> {
                    phoneInputState.update { it.copy(errorType = LoginErrorType.TYPE_SAME_CHANNEL_DIFFERENT_ACCOUNT) }
                    uiState.update { it.copy(loading = false) }
                    LoginTracker.trackAccountError(
                        loginType = loginTypeState.value ?: LoginType.PHONE,
                        page = loginPage,
                        uid = loginTrackParam?.loginEntrance ?: ""
                    )
                }

                ErrorCode.ERROR_CODE_OTHER_CHANNEL_BOUND -> {
                    phoneInputState.update { it.copy(errorType = LoginErrorType.TYPE_OTHER_CHANNEL_BOUND) }
                    uiState.update { it.copy(loading = false) }
                    LoginTracker.trackAccountError(
                        loginType = loginTypeState.value ?: LoginType.PHONE,
                        page = loginPage,
                        uid = loginTrackParam?.loginEntrance ?: ""
                    )
                }

                else -> {
                    // Unlike the one-key flow, an unrecognised failure only shows the error, and
                    // no navigation call follows.
                    uiState.update { it.copy(loading = false, error = result.error) }
                }
            }
        }
    }
}
// endregion
