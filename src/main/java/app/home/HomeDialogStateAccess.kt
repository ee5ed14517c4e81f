package app.home

import androidx.compose.runtime.MutableState

/** Sets the home dialog visibility held in [MutableState]; the state must hold a Boolean. */
@Suppress("UNCHECKED_CAST")
fun MutableState<*>.setHomeDialogVisible(visible: Boolean) {
    (this as MutableState<Boolean>).value = visible
}
