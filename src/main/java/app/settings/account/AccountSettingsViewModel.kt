package app.settings.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import album.widget.SettingsToggleCoroutine
import com.callelor.moment.home.page.settings.api.SettingsApi
import logging.AppLogger
import com.callelor.moment.home.page.settings.api.SettingsApiProvider
import app.moment.tasks.SuspendTaskLambda
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AccountSettingsViewModel : ViewModel() {

    private var pendingAction: (() -> Unit)? = null

    /**
     * Set by the screen; opens account deletion.
     */
    var onClose: (() -> Unit)?
        get() = pendingAction
        set(value) {
            pendingAction = value
        }

    /** [onClose] under the name the screen's launch effect (LaunchedEffectBlock kind 27) sets it by. */
    var callback: (() -> Unit)?
        get() = onClose
        set(value) {
            onClose = value
        }

    private val _settings = MutableStateFlow(AccountSettingsState())
    /**
     * Read-only view for the screen; the screen's clicks write through mutableState.
     */
    val settings: StateFlow<AccountSettingsState> = _settings.asStateFlow()

    /** The state the screen's clicks and the settings tasks write. */
    val mutableState: MutableStateFlow<AccountSettingsState>
        get() = _settings

    /** [mutableState], as the recommendation switch's rollback writes it. */
    val mutableSettings: MutableStateFlow<AccountSettingsState>
        get() = _settings

    /** The state the screen reads. */
    val state: StateFlow<AccountSettingsState>
        get() = settings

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
        SettingsToggleCoroutine(3, enabled, this, null, null).run()
    }

    companion object {
        private const val TAG = "AccountSettingsViewModel"
    }
}
