package addstory

import kotlinx.coroutines.flow.update
import zendario.state.InputMode

/**
 * Hands the caller's input mode and story text to the card and keeps its two change listeners.
 * Keyboard mode or existing text starts on the keyboard button, otherwise on the ASR button; the
 * card always starts small.
 */
fun AddStoryViewModel.bind(
    inputType: InputMode,
    onInputTypeChanged: (InputMode) -> Unit,
    storyText: String,
    onStoryTextChanged: (String) -> Unit,
) {
    val buttonType = if (inputType == InputMode.KEYBOARD || storyText.isNotEmpty()) InputButtonType.KEYBOARD_BTN else InputButtonType.ASR_BTN
    stateFlow.update {
        AddStoryCardUiState(cardType = CardSize.SMALL_CARD, storyText = storyText, smallCardInputState = buttonType)
    }
    onInputModeChanged = onInputTypeChanged
    onTextChanged = onStoryTextChanged
}
