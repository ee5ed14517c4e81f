/*
 * Fires onSwipe at most once per press when a drag turns mainly horizontal. Each event is read in
 * the Initial pass, before child handlers see it, and none is consumed, so children still get it.
 * The deltas of the first change are summed and cleared on press or release.
 */
package msg

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

class SwipeGestureHandler(private val onSwipe: () -> Unit) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        var swipeTriggered = false
        var totalDx = 0f
        var totalDy = 0f

        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                val changes = event.changes

                // Branch order matters: a new press also has pressed true, so it must be checked
                // before the move branch.
                when {
                    // 手指按下：重置状态
                    changes.any { it.pressed && !it.previousPressed } -> {
                        swipeTriggered = false
                        totalDx = 0f; totalDy = 0f
                    }
                    // 手指移动
                    changes.any { it.pressed } -> {
                        val change = event.changes.first()
                        val dx = change.position.x - change.previousPosition.x
                        val dy = change.position.y - change.previousPosition.y
                        totalDx += dx; totalDy += dy
                        // 横向累计位移超过 30px 且以横向为主时触发
                        if (!swipeTriggered && abs(totalDx) > 30f && abs(totalDy) / abs(totalDx) < 0.5) {

                            // Example: totals dx 40, dy 15 give a ratio of 0.375 and fire; dy 25
                            // gives 0.625 and does not.
                            swipeTriggered = true; onSwipe()
                        }
                    }
                    // 手指抬起：重置
                    changes.any { !it.pressed && it.previousPressed } -> {
                        swipeTriggered = false; totalDx = 0f; totalDy = 0f
                    }
                }
            }
        }
    }
}
