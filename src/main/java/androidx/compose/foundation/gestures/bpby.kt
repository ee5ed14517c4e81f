/*
 * Turns an animation frame callback into a call to the rotate or zoom helper, passing the shared
 * FloatRef and TransformScope and then the AnimationScope argument.
 */
package androidx.compose.foundation.gestures

import androidx.compose.animation.core.AnimationScope
import kotlin.jvm.internal.Ref

/** Shared animation lambda; [b] selects the rotate (0) or zoom handler. */
class bpby(
    @JvmField val bbb: Ref.FloatRef,
    @JvmField val bbhc: TransformScope,
    @JvmField val b: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Any selector other than 0 picks the zoom branch.
        return when (b) {
            0 -> {
                val scope = p1 as AnimationScope<*, *>
                `TransformableStateKt$animateRotateBy$2`.bcyj(bbb, bbhc, scope)
            }
            else -> {
                val scope = p1 as AnimationScope<*, *>
                `TransformableStateKt$animateZoomBy$3`.bcyj(bbb, bbhc, scope)
            }
        }
    }
}
