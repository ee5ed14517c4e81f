package addstory

import addstory.InputButtonType as SmallCardInput
import zendario.state.InputMode
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AddStoryViewModel : ViewModel() {

    val stateFlow = MutableStateFlow(AddStoryCardUiState())
    val uiState = stateFlow.asStateFlow()
    /** [stateFlow] under the name the add-story card updates it by. */
    val mutableUiState get() = stateFlow

    var onTextChanged: ((String) -> Unit)? = null
    var onClose: (() -> Unit)? = null
    var onSubmit: ((String) -> Unit)? = null
    var onInputModeChanged: ((InputMode) -> Unit)? = null

    /** [onClose] under the name the add-story card sets and calls it by. */
    var onAddStoryFinished: (() -> Unit)?
        get() = onClose
        set(value) {
            onClose = value
        }

    /** [onSubmit] under the name the add-story card sets and calls it by. */
    var onReportStageChange: ((String) -> Unit)?
        get() = onSubmit
        set(value) {
            onSubmit = value
        }

    fun updateStoryText(text: String) {
        stateFlow.update { it.copy(storyText = text) }
        // Listeners get the text read back from state after the update.
        onTextChanged?.invoke(stateFlow.value.storyText)
    }

    fun selectSmallCardInput(smallCardInputState: SmallCardInput) {
        // The current text is reported before the card and input state change.
        onTextChanged?.invoke(stateFlow.value.storyText)
        stateFlow.update { it.copy(
            cardType = CardSize.SMALL_CARD,
            smallCardInputState = smallCardInputState
        ) }

        // Only KEYBOARD_BTN maps to keyboard mode. Every other selection maps to ASR.
        val inputMode = if (smallCardInputState == SmallCardInput.KEYBOARD_BTN)
            InputMode.KEYBOARD else InputMode.ASR
        onInputModeChanged?.invoke(inputMode)
    }
}
