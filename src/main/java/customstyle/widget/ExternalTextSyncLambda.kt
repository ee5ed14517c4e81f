package customstyle.widget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

internal fun MutableState<TextFieldValue>.syncNameInputText(text: String) {
    // When the text is unchanged, the user's cursor and selection are kept. New text puts the
    // cursor at its end.
    if (value.text != text) {
        value = TextFieldValue(text, TextRange(text.length))
    }
}

internal fun MutableState<TextFieldValue>.syncQaEditText(text: String) {
    if (value.text != text) {
        value = TextFieldValue(text, TextRange(text.length))
    }
}

internal fun MutableState<TextFieldValue>.syncChatInputText(text: String) {
    syncNameInputText(text)
}
