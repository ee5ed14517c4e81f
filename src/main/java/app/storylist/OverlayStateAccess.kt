package app.storylist

import androidx.compose.runtime.MutableState

/** Sets the overlay visibility held in [MutableState]; the state must hold a Boolean. */
@Suppress("UNCHECKED_CAST")
fun MutableState<*>.setOverlayVisible(visible: Boolean) {
    (this as MutableState<Boolean>).value = visible
}
