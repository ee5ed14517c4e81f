package addstory

import zendario.state.InputMode
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AddStoryViewModel : ViewModel() {

    val stateFlow = MutableStateFlow(AddStoryCardUiState())
    val uiState = stateFlow.asStateFlow()

    var onTextChanged: ((String) -> Unit)? = null
    var onClose: (() -> Unit)? = null
    var onSubmit: ((String) -> Unit)? = null
    var onInputModeChanged: ((InputMode) -> Unit)? = null

    fun updateStoryText(text: String) {
        stateFlow.update { it.copy(storyText = text) }
        // Listeners get the text read back from state after the update.
        onTextChanged?.invoke(stateFlow.value.storyText)
    }

    fun selectSmallCardInput(smallCardInputState: InputButtonType) {
        // The current text is reported before the card and input state change.
        onTextChanged?.invoke(stateFlow.value.storyText)
        stateFlow.update { it.copy(
            cardType = CardSize.SMALL_CARD,
            smallCardInputState = smallCardInputState
        ) }

        // Only KEYBOARD_BTN maps to keyboard mode. Every other selection maps to ASR.
        val inputMode = if (smallCardInputState == InputButtonType.KEYBOARD_BTN)
            InputMode.KEYBOARD else InputMode.ASR
        onInputModeChanged?.invoke(inputMode)
    }
}
