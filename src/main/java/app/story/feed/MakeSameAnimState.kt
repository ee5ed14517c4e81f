package app.story.feed

import androidx.compose.runtime.MutableState

/** Whether the next pager move to the make-same page animates (the flag is cleared once it has). */
fun isMakeSameAnimRunning(state: MutableState<Boolean>): Boolean = state.value

fun setMakeSameAnimRunning(state: MutableState<Boolean>, running: Boolean) {
    state.value = running
}
