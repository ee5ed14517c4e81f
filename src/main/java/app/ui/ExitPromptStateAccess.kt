package app.ui

import androidx.compose.runtime.MutableState

/** Reads and writes the exit prompt flag held in [MutableState]; the state must hold a Boolean. */
fun MutableState<*>.isExitPromptShown(): Boolean = value as Boolean

@Suppress("UNCHECKED_CAST")
fun MutableState<*>.setExitPromptShown(shown: Boolean) {
    (this as MutableState<Boolean>).value = shown
}
