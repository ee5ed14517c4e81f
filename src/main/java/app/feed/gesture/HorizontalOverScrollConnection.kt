/*
 * Takes horizontal drag deltas before the pager only when it sits on an edge page it cannot scroll
 * past. It adds them to the shared dragOffset and records a pending direction once the total
 * passes threshold. The page change is never made mid-drag: onPostFling reads the pending
 * direction, calls onOverScroll with fresh edge flags, then clears it. dragOffset and
 * directionState belong to the wrapping composable, which also resets them.
 */
package app.feed.gesture

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import logging.AppLogger

/**
 * 水平越界拖动嵌套滚动连接 (NestedScrollConnection)
 */
class HorizontalOverScrollConnection(
    val enabled: Boolean,
    val pagerState: PagerState,
    val overscrollAtStart: Boolean,
    val overscrollAtEnd: Boolean,
    val threshold: Float,
    val dragOffset: androidx.compose.runtime.MutableFloatState,
    val directionState: androidx.compose.runtime.MutableState<OverScrollDirection?>,
    val onOverScroll: ((atStart: Boolean, atEnd: Boolean, direction: OverScrollDirection) -> Unit)?
) : NestedScrollConnection {
    
    /**
     * Returning available consumes the whole delta so the pager never moves; returning Offset.Zero
     * leaves the delta to the pager.
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (!enabled) return Offset.Zero
        // 忽略 Fling 期间的 PreScroll
        if (source == NestedScrollSource.Fling) return Offset.Zero
        
        // Pager 处于页间偏移时，不干预 Pager 的状态
        if (kotlin.math.abs(pagerState.currentPageOffsetFraction) > 0.01f) return Offset.Zero
        
        val isAtStart = pagerState.currentPage == 0
        val isAtEnd = pagerState.currentPage == pagerState.pageCount - 1
        
        val delta = available.x
        
        // 仅在首/尾页、允许越界且 Pager 无法继续向该方向滚动时视为越界拖动
        val isTryingOverscroll = (isAtStart && delta > 0 && overscrollAtStart && !pagerState.canScrollBackward) ||
                                 (isAtEnd && delta < 0 && overscrollAtEnd && !pagerState.canScrollForward)
                                 
        if (isTryingOverscroll) {
            // Deltas add up across events: with a 40px threshold, drags of 15, 15 and 15 give 45,
            // which sets RIGHT on the third event.
            dragOffset.floatValue += delta

            val currentDragAbs = kotlin.math.abs(dragOffset.floatValue)
            if (currentDragAbs > threshold) {
                // 标记等待松开，绝不在拖动中执行切屏动作
                directionState.value = if (dragOffset.floatValue > 0) OverScrollDirection.RIGHT else OverScrollDirection.LEFT
                AppLogger.log(TAG, "达到触发阈值，等待松手: ${directionState.value}")
            } else {
                directionState.value = null
            }
            
            // 消费掉全部越界位移，从而接管手势
            return available 
        }
        // 非越界拖动时清除方向标记，避免反向拖回后松手仍触发切换（无水平位移的移动不算反向）
        if (delta != 0f) directionState.value = null
        return Offset.Zero
    }
    
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        if (directionState.value != null) {
            // Edge flags are read again at release, as the page may differ from when the direction
            // was set.
            val actuallyAtStart = pagerState.currentPage == 0
            val actuallyAtEnd = pagerState.currentPage == pagerState.pageCount - 1
            
            AppLogger.log(TAG, "手指抬起(onPostFling)，执行切换: ${directionState.value}")
            onOverScroll?.invoke(actuallyAtStart, actuallyAtEnd, directionState.value!!)
            
            // 清理状态防重复触发
            directionState.value = null
        }
        // No velocity is consumed, so parents still receive the full remaining fling.
        return Velocity.Zero
    }
}

/**
 * Log tag used by the threshold and release messages in this file.
 */
private const val TAG = "HorizontalOverScroll"
