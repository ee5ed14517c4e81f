package toggle

import androidx.lifecycle.ViewModel
import app.lazy.SwitchSupplier
import kotlinx.coroutines.flow.MutableStateFlow

/** The subscription tip's state: the tip is hidden when the subscription check starts. */
data class ToggleUiState(
    val showSubscribeTip: Boolean = false,
    val isCheckingSubscription: Boolean = false,
    /** The key of the option chosen in the toggle; none at first. */
    val selectedKey: String? = null,
)

class ToggleStateHolder : ViewModel() {
    @Suppress("UNCHECKED_CAST")
    val uiState by lazy(SwitchSupplier(22) as () -> MutableStateFlow<ToggleUiState>)
    val _uiState get() = uiState

    companion object {
        @JvmStatic fun createToggleState() = MutableStateFlow(ToggleUiState())
    }
}
