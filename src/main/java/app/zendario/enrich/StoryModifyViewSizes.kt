@file:JvmName("StoryModifyViewKt")
@file:JvmMultifileClass

package app.zendario.enrich

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize

/** The story editor was measured: [state] keeps its width. */
@JvmExposeBoxed
fun updateEditorWidth(state: MutableIntState, size: IntSize): Any {
    state.intValue = size.width
    return Unit
}
