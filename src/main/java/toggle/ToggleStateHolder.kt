package toggle

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The subscription tip's state: the tip is hidden when the subscription check starts. */
data class ToggleUiState(
    val showSubscribeTip: Boolean = false,
    val isCheckingSubscription: Boolean = false,
    /** The key of the option chosen in the toggle; none at first. */
    val selectedKey: String? = null,
)

class ToggleStateHolder : ViewModel() {
    val uiState = createToggleState()
    val _uiState get() = uiState

    companion object {
        @JvmStatic fun createToggleState() = MutableStateFlow(ToggleUiState())
    }
}
