/*
 * Tracks one pointer in the Initial pass and decides whether a horizontal drag belongs to the
 * Make-Same panel or should go to the outer pager. The direction that counts as Make-Same comes
 * from the fraction at the down: leftward below 0.5, rightward at 0.5 or more. Once it is
 * Make-Same, events are consumed and the drag is sent to the controller as a 0..1 ratio. When the
 * loop ends, release velocity picks the snap target. Calls go in this order: onMakeSameDragStarted
 * once, onMakeSameDrag for each move, then onMakeSameRelease and onMakeSameDragEnded.
 */
package app.feed.gesture

import app.feed.gesture.GestureJudge.judgeHorizontalGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.util.VelocityTracker
import app.feedcontrol.MakeSameController

/**
 * Make-Same 水平拖拽检测。
 *
 * 关键状态字段：
 * - makeSameDragState：Undecided → MakeSame / PassToPager，前者接管事件，后者交给外层 Pager
 * - velocityTracker：算速用，判断松手时 snap 到 0 还是 1
 * - makeSameExpandedHandled：标记进入 MakeSame 时是否已通知开始，防止重复调用
 */
suspend fun AwaitPointerEventScope.detectMakeSameDrag(
    fractionState: androidx.compose.runtime.State<Float>,
    swipeThresholdPx: Float,
    callbacksState: androidx.compose.runtime.State<MakeSameController?>,
    canvasWidthPxState: androidx.compose.runtime.State<Float>,
    velocityThresholdPx: Float
) {
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    val velocityTracker = VelocityTracker()
    velocityTracker.addPosition(down.uptimeMillis, down.position)
    var makeSameDragState = AgreementUiState.Undecided
    var dragStarted = false
    var makeSameExpandedHandled = false
    var makeSameDirection = false
    val pid = down.id.value
    // This snapshot, taken at the down, fixes the Make-Same direction and the drag baseline for
    // the whole gesture.
    val startPage = fractionState.value
    var totalDx = 0f
    var totalDy = 0f

    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        val allChanges = event.changes
        // A second pointer or an empty event ends tracking, but the release and end callbacks
        // after the loop still run.
        if (allChanges.size > 1) break
        val change = allChanges.firstOrNull() ?: break
        if (!change.pressed) {
            if (makeSameDragState == AgreementUiState.MakeSame) {
                allChanges.forEach { it.consume() }
            }
            break
        }

        velocityTracker.addPosition(change.uptimeMillis, change.position)
        // Movement is summed from raw positions without checking whether the change was consumed.
        totalDx += change.position.x - change.previousPosition.x
        totalDy += change.position.y - change.previousPosition.y

        if (!dragStarted) {
            // MakeSame 方向与其余方向使用不同的判定比例
            val ratio = if ((startPage < 0.5f && totalDx < 0) || (startPage >= 0.5f && totalDx > 0)) 1f else 0.466f
            val dir = judgeHorizontalGesture(totalDx, totalDy, swipeThresholdPx, ratio).decision
            // PENDING leaves the gesture undecided, and it is judged again on the next event.
            if (dir != SwipeDecision.PENDING) {
                if (dir == SwipeDecision.VERTICAL) {
                    // 明确的纵向移动 → 放行外层 pager
                    makeSameDragState = AgreementUiState.PassToPager
                    dragStarted = true
                } else {
                    val leftward = totalDx < 0f
                    makeSameDirection = (leftward && startPage < 0.5f) || (!leftward && startPage >= 0.5f)
                    makeSameDragState = if (makeSameDirection) AgreementUiState.MakeSame else AgreementUiState.PassToPager
                    if (makeSameDragState == AgreementUiState.MakeSame && !makeSameExpandedHandled) {
                        callbacksState.value?.onMakeSameDragStarted(pid)
                        makeSameExpandedHandled = true
                    }
                    dragStarted = true
                }
            }
        }

        // Only a gesture decided as Make-Same in the Make-Same direction gets here.
        if (makeSameDragState != AgreementUiState.PassToPager && makeSameDragState == AgreementUiState.MakeSame && makeSameDirection) {
            change.consume()
            val baseLine = if (startPage >= 0.5f) 1f else 0f
            // Example: width 900 gives a unit of 300. Starting at 0 with totalDx -150 gives a
            // ratio of 0.5, and starting at 1 with +150 also gives 0.5. The minimum of 1 keeps a
            // zero width from dividing by zero.
            val unitPx = (canvasWidthPxState.value / 3f).coerceAtLeast(1f)
            val ratio = (-totalDx / unitPx + baseLine).coerceIn(0f, 1f)
            callbacksState.value?.onMakeSameDrag(ratio)
        }
    }

    if (makeSameDirection) {
        val finalVelocity = velocityTracker.calculateVelocity().x
        val startFrac = fractionState.value
        // With a threshold of 1000, a velocity of -1500 snaps to 1 and +1500 snaps to 0. Anything
        // in between uses the fraction at release, not startPage, so 0.7 snaps to 1.
        val target = if (finalVelocity < -velocityThresholdPx || (!(finalVelocity > velocityThresholdPx) && startFrac >= 0.5f)) 1f else 0f
        callbacksState.value?.onMakeSameRelease(target)
    }
    // The end callback pairs with the start callback and fires only if the start did.
    if (makeSameExpandedHandled) {
        callbacksState.value?.onMakeSameDragEnded(pid)
    }
}
