@file:JvmName("GeneratedAiChatImageSection")

package app.imagegen

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize

/** The reference image grid of a generated chat image was measured: [state] keeps its height. */
@JvmExposeBoxed
fun onReferImageGridSized(state: MutableIntState, size: IntSize): Any {
    state.intValue = size.height
    return Unit
}
