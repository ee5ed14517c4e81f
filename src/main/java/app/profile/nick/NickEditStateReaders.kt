package app.profile.nick

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue

/** The nickname field's current value. */
internal fun textFieldStateOf(state: State<TextFieldValue>): TextFieldValue = state.value

/** The nickname dialog's current state. */
internal fun nickNameUiState(state: State<NickNameEditUiState>): NickNameEditUiState = state.value

/** Length counted by code points, so an emoji made of a surrogate pair counts as one character. */
internal fun TextFieldValue.getSafeTextLength(): Int = text.codePointCount(0, text.length)

/** Sets the nickname field's value (the field's onValueChange, CallbackAction mode 1). */
internal fun setNickNameValue(state: MutableState<TextFieldValue>, value: TextFieldValue) {
    state.value = value
}
