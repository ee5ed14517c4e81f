/*
 * Copies text set from outside into a TextFieldValue state. A suspend lambda class runs one of the
 * sync helpers as an effect, chosen by its kind.
 */
package customstyle.widget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.aichat.updateTextFieldWithExternalText
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal fun MutableState<TextFieldValue>.syncNameInputText(text: String) {
    // If the text is equal, the existing selection is kept and no state write happens. Otherwise
    // the cursor goes to the end, so "abc" gives a collapsed range at 3.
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
    // Hands the whole update to updateTextFieldWithExternalText instead of doing the equality
    // check here.
    updateTextFieldWithExternalText(this, text)
}

/** The effect that hands text set from outside to a field. 1: the QA edit panel's field. */
class ExternalTextSyncLambda(
    private val text: String,
    private val state: MutableState<TextFieldValue>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only kind 1 syncs the text; any other kind returns without changing the state.
        when (kind) {
            1 -> state.syncQaEditText(text)
        }
    }
}
