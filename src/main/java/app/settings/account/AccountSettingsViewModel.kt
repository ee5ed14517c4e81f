package app.settings.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.setting.UserSettingsRequest
import com.callelor.moment.home.page.settings.api.SettingsApi
import app.locale.LocaleStrings
import com.callelor.moment.home.HomeStringIds
import logging.AppLogger
import ui.toast.ToastUtils
import ui.toast.toastErrorNet
import com.callelor.moment.home.page.settings.api.SettingsApiProvider
import app.moment.tasks.SuspendTaskLambda
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AccountSettingsViewModel : ViewModel() {

    /**
     * Set by the screen; opens account deletion.
     */
    var onClose: (() -> Unit)? = null

    val mutableState = MutableStateFlow(AccountSettingsState())
    /**
     * Read-only view for the screen; the screen's clicks write through mutableState.
     */
    val state: StateFlow<AccountSettingsState> = mutableState.asStateFlow()

    internal val settingsRepository: SettingsApi = SettingsApiProvider.getInstance()

    init {
        // The switch shows the server's value once GET users/settings answers; until then, and on
        // a failed request, it stays on.
        viewModelScope.launch { SuspendTaskLambda(21, this@AccountSettingsViewModel)(this) }
    }

    /**
     * Saves the switch (PUT users/settings) and toasts the new setting. The screen has already
     * flipped it; a failed save flips it back with a toast.
     */
    suspend fun syncPersonalized(enabled: Boolean) {
        try {
            val response = settingsRepository.updateSettings(UserSettingsRequest(enabled))
            if (response.isSuccess) {
                val message = if (enabled) HomeStringIds.home_account_personalized_enabled else HomeStringIds.home_account_personalized_disabled
                ToastUtils.shortToast(LocaleStrings.getString(message))
                return
            }
            ToastUtils.shortToast(response.responseMsg())
        } catch (e: Exception) {
            toastErrorNet()
        }
        mutableState.update { it.copy(personalizedEnabled = !enabled) }
    }

    companion object {
        private const val TAG = "AccountSettingsViewModel"
    }
}
