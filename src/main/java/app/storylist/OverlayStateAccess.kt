package app.storylist

import androidx.compose.runtime.MutableState

/**
 * The setter of DelayedStateTask case 6: the story list pager's
 * programmatic-scroll flag, held in [MutableState]; the state must hold a Boolean.
 */
@Suppress("UNCHECKED_CAST")
fun MutableState<*>.setOverlayVisible(visible: Boolean) {
    (this as MutableState<Boolean>).value = visible
}
