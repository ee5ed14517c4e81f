package deleteaccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AppLogEventBuilder
import app.locale.LocaleStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.login.SendSmsRequest
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.login.api.LoginApi
import errors.ErrorMessages
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger2
import ltyb.UserSession

/**
 * POST users/delete_account_code sends a code to the account's own phone; DELETE users/account
 * with that code deletes the account and ends the session.
 */
class DeleteAccountViewModel : ViewModel() {
    val mutableState = MutableStateFlow(DeleteAccountState())
    val _uiState get() = mutableState
    val state: StateFlow<DeleteAccountState> = mutableState.asStateFlow()

    /** Opens a web page: (title, url). */
    var onWebViewNavigate: ((String, String) -> Unit)? = null

    /** The handler the conditions page's agreement link opens its page with: [onWebViewNavigate]. */
    val onOpenUrl: ((String, String) -> Unit)?
        get() = onWebViewNavigate
    private var countdownJob: Job? = null

    /** Sends the code; the server knows the phone, so none is given. */
    suspend fun requestDelete() {
        mutableState.update { it.copy(submitting = true) }
        try {
            val response = LoginApi.instance.sendDeleteAccountCode(SendSmsRequest(""))
            if (response.isSuccess()) {
                mutableState.update {
                    it.copy(
                        submitting = false,
                        codeSent = true,
                        toastMessage = response.data?.message ?: LocaleStrings.getString(HomeStringIds.home_delete_account_code_sent)
                    )
                }
                startCountdown()
            } else {
                mutableState.update { it.copy(submitting = false, toastMessage = response.responseMsg()) }
            }
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            mutableState.update { it.copy(submitting = false, toastMessage = ErrorMessages.networkError()) }
        }
    }

    private fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            mutableState.update { it.copy(countdown = 60) }
            while (state.value.countdown > 0) {
                delay(1000)
                mutableState.update { it.copy(countdown = it.countdown - 1) }
            }
        }
    }

    suspend fun confirmDelete() {
        val current = state.value
        mutableState.update { it.copy(submitting = true) }
        with(AppLogEventBuilder.create("delete_account_confirm")) {
            putString("reason", current.reason)
            reportAsync()
        }
        try {
            val response = LoginApi.instance.deleteAccount(current.code)
            if (response.isSuccess()) {
                UserSession.signOut()
                mutableState.update {
                    it.copy(submitting = false, deleted = true, toastMessage = LocaleStrings.getString(HomeStringIds.home_account_delete_success))
                }
            } else {
                mutableState.update { it.copy(submitting = false, toastMessage = response.responseMsg()) }
            }
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            mutableState.update { it.copy(submitting = false, toastMessage = ErrorMessages.networkError()) }
        }
    }
}
