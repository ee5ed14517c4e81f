/*
 * Bundles five one-argument callbacks, each capturing a Float plus two more values whose types
 * depend on the branch. invoke casts those values and the argument, passes them to the branch's
 * static helper and returns its result. In branches 1 to 3 the Float comes first, while branches 0
 * and 4 pass it second. The argument is a frame time, an AnimationScope, a ContentDrawScope, a
 * DraggableAnchorsConfig or an AnimatedContentTransitionScope.
 */
package androidx.compose.foundation.gestures

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScopeKt
import androidx.compose.foundation.text.AndroidCursorHandle_androidKt
import androidx.compose.material.DraggableAnchorsConfig
import androidx.compose.material.ModalBottomSheetKt
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Ref
import transitions.ContentTransitions

/** Shared one-argument lambda capturing a float; [b] selects which callback body runs. */
class bpnq_2(
    @JvmField val bbb: Float,
    @JvmField val bbhc: Any?,
    @JvmField val bbjn: Any?,
    @JvmField val b: Int,
) : Function1<Any?, Any?> {

    /**
     * Fixes selector 0; the arguments are rearranged into the primary constructor's Float-first
     * layout.
     */
    constructor(bbhc: UpdatableAnimationState, bbb: Float, bbjn: Function1<*, *>) : this(bbb, bbhc, bbjn, 0)

    /**
     * Fixes selector 4, the content-transition branch, storing the SizeTransform in bbhc and the
     * function in bbjn.
     */
    constructor(bbjn: Function1<*, *>, bbb: Float, bbhc: SizeTransform) : this(bbb, bbhc, bbjn, 4)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (b) {
            0 -> {
                val animationState = bbhc as UpdatableAnimationState
                val onFrame = bbjn as Function1<Any?, Any?>
                // p1 arrives as a boxed Long and is unboxed by this cast; a null argument would
                // fail here.
                val longValue = p1 as Long
                UpdatableAnimationState.bbb(animationState, bbb, onFrame, longValue)
            }
            1 -> {
                val floatRef = bbhc as Ref.FloatRef
                val scrollScope = bbjn as LazyLayoutScrollScope
                val scope = p1 as AnimationScope<*, *>
                LazyLayoutScrollScopeKt.bbb(bbb, floatRef, scrollScope, scope)
            }
            2 -> {
                val imageBitmap = bbhc as ImageBitmap
                val colorFilter = bbjn as ColorFilter
                val scope = p1 as ContentDrawScope
                AndroidCursorHandle_androidKt.b(bbb, imageBitmap, colorFilter, scope)
            }
            3 -> {
                val sheetState = bbhc as ModalBottomSheetState
                // IntSize is a value class, so bbjn holds it boxed in the Any? field and this cast
                // unboxes it.
                val size = bbjn as IntSize
                val config = p1 as DraggableAnchorsConfig<*>
                ModalBottomSheetKt.bgw(bbb, sheetState, size, config)
            }
            else -> {
                val transform = bbjn as Function1<Any?, Any?>
                val sizeTransform = bbhc as SizeTransform
                val scope = p1 as AnimatedContentTransitionScope<*>
                ContentTransitions.contentTransform(transform, bbb, sizeTransform, scope)
            }
        }
    }
}
