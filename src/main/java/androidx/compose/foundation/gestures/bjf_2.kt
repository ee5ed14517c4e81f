/*
 * Collapses seven one-argument callbacks into one class. Both captured fields are cast to the pair
 * of types that the chosen branch's helper takes, and the call argument goes last. Branches 0 to 2
 * take a DragDelta, 3 and 4 an AnimationScope, 5 an optional Throwable, and the default a Long.
 */
package androidx.compose.foundation.gestures

import androidx.compose.animation.core.AnimationScope
import kotlin.jvm.internal.Ref

/** Shared one-argument lambda; [b] selects which captured callback body runs. */
class bjf_2(
    @JvmField val b: Int,
    @JvmField val bbb: Any?,
    @JvmField val bbhc: Any?,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Any selector above 5 or below 0 reaches the default branch.
        return when (b) {
            0 -> `Draggable2DNode$drag$2`.bcyj(
                bbb as Drag2DScope,
                bbhc as Draggable2DNode,
                p1 as DragEvent.DragDelta,
            )
            1 -> `DraggableNode$drag$2`.bcyj(
                bbb as DragScope,
                bbhc as DraggableNode,
                p1 as DragEvent.DragDelta,
            )
            2 -> `ScrollableNode$drag$2$1`.bcyj(
                bbb as NestedScrollScope,
                bbhc as ScrollingLogic,
                p1 as DragEvent.DragDelta,
            )
            3 -> `TransformableStateKt$animateBy$3`.bcyj(
                bbb as Ref.ObjectRef<*>,
                bbhc as TransformScope,
                p1 as AnimationScope<*, *>,
            )
            4 -> `TransformableStateKt$animatePanBy$2`.bcyj(
                bbb as Ref.LongRef,
                bbhc as TransformScope,
                p1 as AnimationScope<*, *>,
            )
            // p1 may be null only here, since it is cast to a nullable Throwable; the other
            // branches cast to non-null types and fail on null.
            5 -> BringIntoViewRequestPriorityQueue.b(
                bbb as BringIntoViewRequestPriorityQueue,
                bbhc as ContentInViewNode.Request,
                p1 as Throwable?,
            )
            else -> UpdatableAnimationState.b(
                bbb as UpdatableAnimationState,
                bbhc as Function1<Any?, Any?>,
                p1 as Long,
            )
        }
    }
}
