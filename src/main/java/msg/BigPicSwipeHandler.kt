/*
 * Watches a pointer gesture in the Initial pass and commits to a vertical swipe once the
 * accumulated drag is mostly vertical. While swiping, it writes a damped vertical offset into the
 * shared offsetState and consumes the changes. On release, it calls onSwipe with true for an
 * upward drag if the raw distance reached the threshold. Every press and release resets the
 * counters and sets offsetState back to 0.
 */
package msg

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp
import kotlin.math.abs

/**
 * 大图竖直滑动手势
 */
class BigPicSwipeHandler(
    private val minDragDp: Dp,
    private val swipeThresholdDp: Dp,
    private val onSwipe: (Boolean) -> Unit,
    private val offsetState: MutableFloatState
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        val minDragPx = minDragDp.toPx()
            var isSwiping = false
            var totalDragY = 0f
            var totalDragX = 0f
            awaitPointerEventScope {
                while (true) {
                    // The Initial pass delivers each event here before child handlers receive it,
                    // so the swipe can be claimed first.
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                    val changes = event.changes
                    // A new press also counts as pressed, so isDown must be tested before isMove
                    // in the when below.
                    val isDown = changes.any { it.pressed && !it.previousPressed }
                    val isUp = changes.any { !it.pressed && it.previousPressed }
                    val isMove = changes.any { it.pressed }

                    when {
                        isDown -> {
                            isSwiping = false
                            totalDragX = 0f
                            totalDragY = 0f
                            offsetState.floatValue = 0f
                        }

                        isMove -> {
                            // Only the first pointer's movement is added to the totals, and other
                            // pointers are ignored.
                            val change = changes.first()
                            val dx = change.position.x - change.previousPosition.x
                            val dy = change.position.y - change.previousPosition.y
                            totalDragX += dx
                            totalDragY += dy

                            // 延迟判定滑动手势（累积30px后判断角度）
                            if (!isSwiping) {
                                val absDx = abs(totalDragX)
                                val absDy = abs(totalDragY)
                                // For example, X=10 and Y=40 starts a swipe, since 40 > 30 and
                                // 0.25 < 0.5. X=25 and Y=40 does not, since the ratio is 0.625.
                                // Once started, the swipe stays on until release.
                                if (absDy > 30f && absDx / absDy < 0.5f) {
                                    isSwiping = true
                                    changes.forEach { it.consume() }
                                }
                            }

                            if (isSwiping) {
                                val damped = ZendaRioGestureUtil.applyDamping(totalDragY, minDragPx)
                                offsetState.floatValue = damped
                                changes.forEach { it.consume() }
                            }
                        }

                        isUp -> {
                            // The threshold is checked against the raw total, not the damped
                            // offset. A negative Y means the finger moved up the screen.
                            if (isSwiping && abs(totalDragY) >= swipeThresholdDp.toPx()) {
                                onSwipe(totalDragY < 0)
                            }
                            isSwiping = false
                            totalDragX = 0f
                            totalDragY = 0f
                            offsetState.floatValue = 0f
                        }
                    }
                }
            }
    }
}
