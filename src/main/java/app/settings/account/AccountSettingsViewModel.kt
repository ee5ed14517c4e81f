package app.settings.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.callelor.moment.home.page.settings.api.SettingsApi
import com.callelor.moment.home.page.settings.api.SettingsApiProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AccountSettingsViewModel : ViewModel() {

    private var pendingAction: (() -> Unit)? = null

    private val _settings = MutableStateFlow(AccountSettingsState())
    /**
     * Read-only view, so only this class changes the state.
     */
    val settings: StateFlow<AccountSettingsState> = _settings.asStateFlow()

    private val settingsRepository: SettingsApi = SettingsApiProvider.getInstance()

    init {
        // Collection runs in viewModelScope and stops when the ViewModel is cleared. Each emission
        // replaces only enableSmartRecommend and keeps the other fields.
        viewModelScope.launch {
            settingsRepository.enableSmartRecommend
                .onEach { enabled ->
                    _settings.update { it.copy(enableSmartRecommend = enabled) }
                }
                .launchIn(viewModelScope)
        }
    }
}
