/*
 * Adds pointer-input modifiers for a picture and a chat screen: a vertical drag that moves the
 * content with damping and reports up or down swipes, a horizontal swipe, and a tap. For the
 * vertical drag, the handler writes a damped offset into a remembered float state while the finger
 * moves, and the graphicsLayer block reads that state as translationY. Reaching the threshold or
 * lifting the finger writes zero back, so the content returns to rest.
 */
package msg

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.exp

/**
 * 处理垂直方向的拖动手势
 * @param minDragDp 最小拖动距离
 * @param swipeThresholdDp 触发滑动的阈值 (dp)
 * @param onSwipeTriggered 手势触发回调，参数为 true 表示上滑，false 表示下滑
 */
fun Modifier.bigPicVerticalSwipeGesture(
    minDragDp: Float = 150f,
    swipeThresholdDp: Dp = 60.dp,
    onSwipeTriggered: (isSwipeUp: Boolean) -> Unit
): Modifier = composed {
    // Remembered once per composition, so the handler and graphicsLayer share one state across
    // recompositions.
    val offsetY = remember { mutableFloatStateOf(0f) }

    // A new handler is built only when one of these three arguments changes.
    val pointerHandler = remember(minDragDp, swipeThresholdDp, onSwipeTriggered) {
        BigPicSwipeHandler(minDragDp, swipeThresholdDp, onSwipeTriggered, offsetY)
    }

    this
        .pointerInput(Unit, pointerHandler)
        .graphicsLayer {
            translationY = readState(offsetY)
        }
}

/**
 * Tracks one press at a time: the raw drag in totalDragY decides the swipe, while only the damped
 * value is shown.
 */
private class BigPicSwipeHandler(
    private val minDragDp: Float,
    private val swipeThresholdDp: Dp,
    private val onSwipeTriggered: (Boolean) -> Unit,
    private val offsetY: MutableFloatState
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        var swipeTriggered = false
        var totalDragY = 0f

        // 计算ViewConfig.touchSlop触发的垂直偏移量
        val touchSlop = viewConfiguration.touchSlop
        // 最大允许的偏移比例 (例如 *3)
        val maxOffsetMultiplier = 3f

        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                val changes = event.changes

                when {
                    changes.any { it.pressed && !it.previousPressed } -> {
                        swipeTriggered = false
                        totalDragY = 0f
                    }

                    changes.any { it.pressed } -> {
                        val change = changes.first()
                        // positionChange is this event's position minus the previous one, taken
                        // from the first pointer only.
                        totalDragY += change.positionChange().y
                        // 应用阻尼效果
                        val maxDragDistance = touchSlop * maxOffsetMultiplier
                        // The shown offset never exceeds touchSlop times 3 in either direction,
                        // however far the finger goes.
                        val constrainedDrag = applyDamping(totalDragY, maxDragDistance)
                        writeState(offsetY, constrainedDrag)

                        if (!swipeTriggered) {
                            // Triggers once per press when the raw drag passes swipeThresholdDp.
                            // Positive y is downward, so it reports false.
                            if (totalDragY > swipeThresholdDp.toPx()) {
                                swipeTriggered = true
                                // Moves later in the same press still write a damped offset, since
                                // the write above runs before this check.
                                writeState(offsetY, 0f) // 动作完成后重置
                                onSwipeTriggered(false) // 向下滑动
                            } else if (totalDragY < -swipeThresholdDp.toPx()) {
                                swipeTriggered = true
                                writeState(offsetY, 0f) // 动作完成后重置
                                onSwipeTriggered(true) // 向上滑动
                            }
                        }
                    }

                    // Release clears the press and puts the content back at rest.
                    changes.any { !it.pressed && it.previousPressed } -> {
                        swipeTriggered = false
                        totalDragY = 0f
                        writeState(offsetY, 0f)
                    }
                }
            }
        }
    }
}

/**
 * Example: maxOffset 30 and offset 90 give (1 - e^-1) * 30, about 19; offset -90 gives about -19.
 * The curve nears maxOffset but never passes it.
 */
private fun applyDamping(offset: Float, maxOffset: Float): Float {
    // 指数阻尼公式
    val sign = if (offset > 0) 1f else -1f
    return ((1f - exp(-abs(offset) / (maxOffset * 3f))) * maxOffset)
        .coerceIn(0f, maxOffset) * sign
}


private fun readState(state: MutableFloatState) = state.floatValue
private fun writeState(state: MutableFloatState, value: Float) = run { state.floatValue = value }



/**
 * 处理横向滑动手势（用于切换聊天模式）
 */
fun Modifier.chatModeSwipeGesture(
    onHorizontalSwipeToCollapse: () -> Unit
): Modifier = pointerInput(Unit, SwipeGestureHandler(onHorizontalSwipeToCollapse))


fun Modifier.tapToHideKeyboardGesture(
    onTap: () -> Unit
): Modifier = pointerInput(Unit, TapToHideKeyboardHandler(onTap))


/**
 * 处理空白区域点击手势（用于收起键盘）
 */
private class TapToHideKeyboardHandler(private val onTap: () -> Unit) : PointerInputEventHandler {
    // awaitFirstDown skips downs already consumed by default, and waitForUpOrCancellation returns
    // null when the gesture is cancelled, so only a full press and release counts.
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            while (true) {
                val down = awaitFirstDown()
                val upOrCancel = waitForUpOrCancellation()
                if (upOrCancel != null) {
                    val dx = upOrCancel.position.x - down.position.x
                    val dy = upOrCancel.position.y - down.position.y
                    // Squared distance avoids a square root: dx 10, dy 8 gives 164 and counts as a
                    // tap; dx 10, dy 9 gives 181 and does not.
                    val isTap = dx * dx + dy * dy < (13 * 13) // 触屏误差半径 ~13px
                    if (isTap) {
                        onTap()
                    }
                }
            }
        }
    }
}
