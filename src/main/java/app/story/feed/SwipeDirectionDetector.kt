/*
 * Watches a touch to decide whether it is a horizontal or a vertical swipe, and writes the answer
 * into swipeActive without consuming any pointer event. It tracks one pointer at a time, the first
 * one down, and measures its movement from where it went down. After the first decision it stops
 * judging until that gesture ends. When the gesture ends, swipeActive goes back to true and the
 * loop waits for the next down. The class implements the raw two-argument function type, so an
 * instance can stand in for a suspend AwaitPointerEventScope lambda.
 */
package app.story.feed

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

import app.feed.gesture.GestureJudge
import app.feed.gesture.SwipeDecision

/**
 * 水平/垂直滑动方向检测器
 *
 * 不消耗事件，只报告滑动方向；手指全部抬起或跟踪的指针消失后，
 * 恢复为可滑动并重新等待按下。
 */
internal class SwipeDirectionDetector(
    private val swipeActive: MutableState<Boolean>,
) : (AwaitPointerEventScope, Continuation<Unit>) -> Any? {
    /** The pointer-input block form of the detector (PointerEventHandler's mode 1). */
    constructor(swipeActive: MutableState<Boolean>, continuation: Continuation<*>?) : this(swipeActive)

    /**
     * The loop is held as a suspend lambda so that invoke can start it with the scope as its
     * receiver.
     */
    private val block: suspend AwaitPointerEventScope.() -> Unit = { detect() }

    /**
     * Starts the block in the caller's continuation and returns either its result or the
     * suspension marker, which is how a suspend lambda is called through its raw function type.
     */
    override fun invoke(scope: AwaitPointerEventScope, continuation: Continuation<Unit>): Any? =
        block.startCoroutineUninterceptedOrReturn(scope, continuation)

    suspend fun AwaitPointerEventScope.detect() {
        // requireUnconsumed = false accepts a down even when another handler has already consumed
        // it.
        var downEvent = awaitFirstDown(requireUnconsumed = false)
        var touchIntercepted = false

        while (true) {
            // The Initial pass delivers each event here before child handlers see it.
            val event = awaitPointerEvent(pass = PointerEventPass.Initial)
            // Only the first pointer down is followed, and any extra fingers are ignored.
            val targetChange = event.changes.firstOrNull { it.id == downEvent.id }
            if (targetChange != null) {
                if (!touchIntercepted) {
                    // dx and dy are totals from the down position, not deltas since the previous
                    // event.
                    val dx = targetChange.position.x - downEvent.position.x
                    val dy = targetChange.position.y - downEvent.position.y
                    val result = GestureJudge.judgeHorizontalGesture(
                        dx, dy,
                        viewConfiguration.touchSlop,
                        0.466f
                    )
                    // A decision locks until the gesture is reset, so later movement of the same
                    // pointer never flips swipeActive.
                    if (result.decision != SwipeDecision.PENDING) {
                        // Any decision other than VERTICAL, such as HORIZONTAL, sets swipeActive
                        // to true, and VERTICAL sets it to false.
                        swipeActive.setSwipeActive(result.decision != SwipeDecision.VERTICAL)
                        touchIntercepted = true
                    }
                }
            }
            // The gesture resets when the tracked pointer drops out of the event or no pointer is
            // pressed any more.
            if (targetChange == null || !event.changes.any { it.pressed }) {
                swipeActive.setSwipeActive(true)
                downEvent = awaitFirstDown(requireUnconsumed = false)
                touchIntercepted = false
            }
        }
    }
}

/** Sets [MutableState.value], under the name the swipe detector calls it by. */
private fun MutableState<Boolean>.setSwipeActive(active: Boolean) {
    value = active
}
