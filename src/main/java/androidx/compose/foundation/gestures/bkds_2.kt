/*
 * Dispatches a one-argument call to one of two helpers using five captured values. Selector 0
 * passes mouse-wheel scrolling state and ref cells with a Float. Any other selector passes two
 * functions, two animation specs and a function, and forwards p1 uncast.
 */
package androidx.compose.foundation.gestures

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import kotlin.jvm.internal.Ref

/** Shared one-argument lambda; [b] selects which captured callback body runs. */
class bkds_2(
    @JvmField val bbb: Any?,
    @JvmField val bbhc: Any?,
    @JvmField val bbjn: Any?,
    @JvmField val bbk: Any?,
    @JvmField val bc: Any?,
    @JvmField val b: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (b) {
            // The ref cells are shared holders, so any value the helper writes into them is seen
            // by every other holder of the same cell.
            0 -> `MouseWheelScrollingLogic$dispatchMouseWheelScroll$3`.bcyj(
                bbb as MouseWheelScrollingLogic,
                bbhc as Ref.ObjectRef<*>,
                bbjn as Ref.FloatRef,
                bbk as ScrollingLogic,
                bc as Ref.BooleanRef,
                p1 as Float,
            )
            else -> AnchoredDraggableState.Companion.bcyj(
                bbb as Function1<Any?, Any?>,
                bbhc as Function0<Any?>,
                bbjn as AnimationSpec<*>,
                bbk as DecayAnimationSpec<*>,
                bc as Function1<Any?, Any?>,
                p1,
            )
        }
    }
}
