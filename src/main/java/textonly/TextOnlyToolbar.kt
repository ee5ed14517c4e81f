package textonly

import androidx.compose.runtime.MutableState

/** A button of the text-only toolbar: its click gets the toolbar's current state (StateCallback). */
fun onToolbarClick(onClick: (Any?) -> Unit, state: MutableState<*>): Unit? {
    onClick(state.value)
    return Unit
}
