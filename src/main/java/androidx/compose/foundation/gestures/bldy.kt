/*
 * Wraps four two-argument callbacks in one class that holds a serializable ref cell and one other
 * captured value. Branch 0 and the default take two Floats with a FloatRef, while branches 1 and 2
 * take two Offsets with a LongRef.
 */
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import java.io.Serializable
import kotlin.jvm.internal.Ref

/** Shared two-argument lambda; [b] selects which captured callback body runs. */
class bldy(
    @JvmField val bbb: Serializable,
    @JvmField val bbhc: Any?,
    @JvmField val b: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Sets selector 3, the anchored-drag branch; the scope is listed first here but is stored in
     * bbhc, with the FloatRef in bbb.
     */
    constructor(bbhc: AnchoredDragScope, bbb: Ref.FloatRef) : this(bbb, bbhc, 3)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Selectors above 3 also reach the default branch.
        return when (b) {
            0 -> `ScrollExtensionsKt$animateScrollBy$2`.bcyj(
                bbb as Ref.FloatRef,
                bbhc as ScrollScope,
                p1 as Float,
                p2 as Float,
            )
            1 -> `ScrollExtensionsKt$animateScrollBy$4`.bcyj(
                bbb as Ref.LongRef,
                bbhc as Scroll2DScope,
                p1 as Offset,
                p2 as Offset,
            )
            2 -> `Scrollable2DKt$semanticsScrollBy$2`.bcyj(
                bbb as Ref.LongRef,
                bbhc as NestedScrollScope,
                p1 as Offset,
                p2 as Offset,
            )
            else -> AnchoredDraggableKt.bc(
                bbhc as AnchoredDragScope,
                bbb as Ref.FloatRef,
                p1 as Float,
                p2 as Float,
            )
        }
    }
}
