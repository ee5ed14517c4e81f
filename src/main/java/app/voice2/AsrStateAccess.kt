package app.voice2

import androidx.compose.runtime.MutableState

/** Reads the voice button state held in [MutableState]; the state must hold an [AsrState]. */
fun MutableState<*>.getAsrButtonState(): AsrState = value as AsrState

@Suppress("UNCHECKED_CAST")
fun MutableState<*>.setAsrButtonState(state: AsrState) {
    (this as MutableState<AsrState>).value = state
}
