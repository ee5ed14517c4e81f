package app.verification

import androidx.compose.runtime.MutableState

/** Reads and writes the blinking cursor flag held in [MutableState]; the state must hold a Boolean. */
fun MutableState<*>.getVerificationCursor(): Boolean = value as Boolean

@Suppress("UNCHECKED_CAST")
fun MutableState<*>.setVerificationCursor(visible: Boolean) {
    (this as MutableState<Boolean>).value = visible
}
