/*
 * Routes a two-argument call to one of two helpers. Selector 0 forwards a DragGestureNode, a
 * LongRef and a VelocityTracker with a pointer change and an Offset. Any other value forwards
 * scroll state with two Floats, so what the three fields hold depends on the selector.
 */
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.jvm.internal.Ref

/** Shared two-argument lambda; [b] selects which captured callback body runs. */
class bjcj(
    @JvmField val bbb: Any?,
    @JvmField val bbhc: Any?,
    @JvmField val bbjn: Any?,
    @JvmField val b: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (b) {
            0 -> `DragGestureNode$initializePointerInputNode$1`.bbhc(
                bbb as DragGestureNode,
                bbhc as Ref.LongRef,
                bbjn as VelocityTracker,
                p1 as PointerInputChange,
                p2 as Offset,
            )
            else -> `ScrollableKt$semanticsScrollBy$2`.bcyj(
                bbb as Ref.FloatRef,
                bbhc as ScrollingLogic,
                bbjn as NestedScrollScope,
                p1 as Float,
                p2 as Float,
            )
        }
    }
}
