package addstory

import app.zendario.applyStoryInput
import zendario.state.InputMode

/**
 * Hands the caller's input mode and story text to the card and keeps its two change listeners.
 * Keyboard mode or existing text starts on the keyboard button, otherwise on the ASR button; the
 * card always starts small. The close and submit listeners keep what they hold (a no-op when unset).
 */
fun AddStoryViewModel.bind(
    inputType: InputMode,
    onInputTypeChanged: (InputMode) -> Unit,
    storyText: String,
    onStoryTextChanged: (String) -> Unit,
) = applyStoryInput(this, inputType, onInputTypeChanged, storyText, onStoryTextChanged, onClose ?: {}, onSubmit ?: {})
