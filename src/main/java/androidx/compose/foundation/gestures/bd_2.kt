/*
 * Packs up to four captured values and a selector into one Function1, so a single class backs
 * three callbacks. invoke casts the stored fields to the types that the chosen static helper
 * takes, adds the call argument as the last parameter, and returns that helper's result.
 */
package androidx.compose.foundation.gestures

import androidx.compose.animation.core.AnimationScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.chv_2

/** Shared lambda class; [b] selects which captured callback body runs. */
class bd_2(
    @JvmField val b: Int,
    @JvmField val bbb: Any?,
    @JvmField val bbhc: Any?,
    @JvmField val bbjn: Any?,
    @JvmField val bbk: Any?,
) : Function1<Any?, Any?> {

    /**
     * Fixes the selector at 2, the default mouse-wheel branch. Callers pass bbk before bbjn here,
     * but the values still land in the primary constructor's field order.
     */
    constructor(
        bbb: Ref.FloatRef,
        bbhc: MouseWheelScrollingLogic,
        bbk: NestedScrollScope,
        bbjn: Function1<*, *>,
    ) : this(2, bbb, bbhc, bbjn, bbk)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (b) {
            0 -> `ContentInViewNode$launchAnimation$2$1`.bd(
                bbb as ContentInViewNode,
                bbhc as UpdatableAnimationState,
                bbjn as chv_2,
                bbk as NestedScrollScope,
                p1 as Float,
            )
            1 -> `DefaultFlingBehavior$performFling$2`.bcyj(
                bbb as Ref.FloatRef,
                bbhc as ScrollScope,
                bbjn as Ref.FloatRef,
                bbk as DefaultFlingBehavior,
                p1 as AnimationScope<*, *>,
            )
            else -> MouseWheelScrollingLogic.b(
                bbb as Ref.FloatRef,
                bbhc as MouseWheelScrollingLogic,
                bbk as NestedScrollScope,
                bbjn as Function1<Any?, Any?>,
                p1 as AnimationScope<*, *>,
            )
        }
    }
}
