package settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import theme.ConfigFlowProvider
import theme.ThemeMode

/** What the settings page shows that follows app config: for now whether the dark theme is on. */
data class SettingsUiState(val isDarkTheme: Boolean = false)

class SettingsFlowHolder : ViewModel() {
    val state = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = state.asStateFlow()

    init {
        // FOLLOW_SYSTEM counts as light here, as on the rest of the settings pages.
        viewModelScope.launch {
            ConfigFlowProvider.configFlow().collect { mode -> state.update { it.copy(isDarkTheme = mode == ThemeMode.DARK) } }
        }
    }
}
