package comment

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/** On the next frame the comment input takes focus, once. */
fun requestInputFocus(focusRequester: FocusRequester, requested: MutableState<Boolean>, frameTimeNanos: Long): Any {
    if (!requested.value) {
        focusRequester.requestFocus()
        requested.value = true
    }
    return Unit
}
