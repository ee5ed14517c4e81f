@file:JvmName("CharacterBigCardSection")

package app.character

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize

/** The big character card section was measured: [state] keeps its height. */
@JvmExposeBoxed
fun onSizeChanged(state: MutableIntState, size: IntSize): Any {
    state.intValue = size.height
    return Unit
}
