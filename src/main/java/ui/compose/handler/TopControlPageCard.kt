@file:JvmName("TopControlPageCard")

package ui.compose.handler

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize

/** The top control card's uplift area was measured: [state] keeps its height. */
@JvmExposeBoxed
fun onUpliftSizeChanged(state: MutableIntState, size: IntSize): Any {
    state.intValue = size.height
    return Unit
}
