package feed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/** State write of the card's drag offset, used by the shared comment-panel callback object. */
fun setBrinoNexOffset(state: MutableState<Any?>, offset: Offset) {
    state.value = offset
}
