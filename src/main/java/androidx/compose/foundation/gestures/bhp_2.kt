/*
 * Adapts a two-argument callback, taking a pointer change and a Float, to one of two drag helpers;
 * both helpers get the shared Ref.FloatRef first.
 */
package androidx.compose.foundation.gestures

import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

/** Shared drag lambda; [b] selects the horizontal (0) or vertical handler. */
class bhp_2(
    @JvmField val bbb: Ref.FloatRef,
    @JvmField val b: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // These casts throw ClassCastException if the caller passes other types.
        val change = p1 as PointerInputChange
        val floatValue = p2 as Float
        return when (b) {
            0 -> `DragGestureDetectorKt$detectHorizontalDragGestures$5`.bcyj(bbb, change, floatValue)
            else -> `DragGestureDetectorKt$detectVerticalDragGestures$5`.bcyj(bbb, change, floatValue)
        }
    }
}
