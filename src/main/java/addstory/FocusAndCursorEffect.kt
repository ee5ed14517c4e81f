package addstory

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope

class FocusAndCursorEffect(
    private val focusRequester: FocusRequester,
    private val textState: MutableState<TextFieldValue>,
    // 0 for the story editor, otherwise the chat input.
    private val screen: Int
) {

    suspend fun invoke(scope: CoroutineScope) {
        // Both branches focus first and then move the cursor to the end.
        when (screen) {
            0 -> {
                // requestFocus needs this requester attached to a composed node.
                focusRequester.requestFocus()
                updateCursorToEnd(textState)
            }
            else -> {
                focusRequester.requestFocus()
                updateCursorToEnd(textState)
            }
        }
    }

}
