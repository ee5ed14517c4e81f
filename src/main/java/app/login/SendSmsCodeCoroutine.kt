/*
 * Sends an SMS verification code for the phone held in viewModel and runs the resend countdown.
 * sendSms clears the old phone error, shows loading and calls loginApi. It then either moves the
 * login step to code input and starts the countdown, or shows the server message under the phone
 * field and tracks the failure with its code. startCountdown drives viewModel.countdown from 60
 * down to 0.
 */
package app.login

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.common.bean.login.SendSmsRequest
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import app.locale.LocaleStrings
import logging.Logger2
import app.login2.LoginStep
import ui.toast.ToastUtils

class SendSmsCodeCoroutine(
    private val viewModel: LoginViewModel
) {
    suspend fun sendSms() {
        val phoneState = viewModel.phoneInputState
        phoneState.update { it.copy(phoneError = "") }
        viewModel.uiState.update { it.copy(loading = true, error = null) }
        try {
            val response = viewModel.loginApi.sendSms(SendSmsRequest(phoneState.value.phone))
            // Both the envelope and the payload must report success; a null data counts as
            // failure.
            if (response.isSuccess() && response.data?.success == true) {
                ToastUtils.shortToast(
                    response.data?.message ?: LocaleStrings.getString(
                        HomeStringIds.home_login_code_sent_success
                    )
                )
                viewModel.loginStep.update { LoginStep.CODE_INPUT }
                viewModel.startCountdown()
                viewModel.uiState.update { it.copy(loading = false) }
            } else {
                // Message precedence: payload message, then envelope msg, then the localized
                // send-failed text.
                val msg = response.data?.message
                    ?: response.msg
                    ?: LocaleStrings.getString(HomeStringIds.home_login_code_send_failed)
                phoneState.update { it.copy(phoneError = msg) }
                viewModel.uiState.update { it.copy(loading = false) }
                // Tracked with the response code, or -1 when it is absent.
                LoginTracker.trackSendSms(
                    viewModel.loginType.value ?: LoginType.PHONE,
                    viewModel.loginPage,
                    viewModel.loginTrackParam?.loginEntrance.orEmpty(),
                    response.code ?: -1
                )
            }
        } catch (e: CancellationException) {
            // CancellationException is caught before the general Exception so cancellation is not
            // shown as a network error; loading is cleared and the exception is rethrown so
            // cancellation still propagates.
            viewModel.uiState.update { it.copy(loading = false) }
            throw e
        } catch (e: Exception) {
            // Any other exception, such as a network failure, lands here and is tracked with code -1.
            Logger2.getLogWTF(e)
            viewModel.uiState.update {
                it.copy(
                    loading = false,
                    error = LocaleStrings.getString(HomeStringIds.home_login_network_error_retry)
                )
            }
            LoginTracker.trackSendSms(
                viewModel.loginType.value ?: LoginType.PHONE,
                viewModel.loginPage,
                viewModel.loginTrackParam?.loginEntrance.orEmpty(),
                -1
            )
        }
    }

    // Counts down from 60, one step per second.
    suspend fun startCountdown() {
        viewModel.countdown.update { 60 }
        // Each pass waits one second and then decrements, so starting from 60 the loop ends at 0
        // after about 60 seconds.
        while (viewModel.countdown.value > 0) {
            delay(1000)
            viewModel.countdown.value = viewModel.countdown.value - 1
        }
    }
}
