/*
 * Animates the scroll offset from its current value to dragValue while resetFlag is true; the
 * finally block clears the flag even if the coroutine is cancelled mid-animation.
 */
package ui.compose.handler

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * 将滚动偏移以动画移动到目标值，动画期间置位状态标记。
 */
class ResetOffsetEffect(private val dragValue: Float,
    private val resetFlag: MutableState<Boolean>,
    private val scrollOffset: MutableFloatState) {
    /** 以状态守卫重置滚动。 */
    suspend fun run() {
        setSnapping(resetFlag, true)
        try {
            val current = getOffset(scrollOffset)
            animateToTargetPosition(current, dragValue) { setOffset(scrollOffset, it) }
        } finally {
            setSnapping(resetFlag, false)
        }
    }
}
