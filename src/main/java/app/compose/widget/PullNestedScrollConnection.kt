package app.compose.widget

import androidx.compose.animation.core.animate
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * SimplePullToRefreshContainer's drags. At the grid's top a pull grows [pullDistance] (the header
 * height) by half the drag, up to twice [refreshThreshold]; at its end a push grows [pressLoadMore]
 * up to [loadMoreThreshold]. Lifting the finger past a threshold starts that edge's spinner and
 * calls [onRefresh] or [onLoadMore]; a shorter pull springs back to zero.
 */
class PullNestedScrollConnection(
    private val refreshing: Boolean,
    private val loadingMore: Boolean,
    private val gridState: LazyGridState,
    private val refreshThreshold: Float,
    private val hapticFeedback: HapticFeedback,
    private val canLoadMore: Boolean,
    private val loadMoreThreshold: Float,
    private val releaseTheRefreshView: MutableState<Boolean>,
    private val pullDistance: MutableFloatState,
    private val iterSpinning: MutableState<Boolean>,
    private val pressLoadMore: MutableFloatState,
    private val coroutineScope: CoroutineScope,
    private val onRefresh: () -> Unit,
    private val iterSpinAngle: MutableFloatState,
    private val collapseJobState: MutableState<Job?>,
    private val onLoadMore: () -> Unit,
    private val releaseSpinAngle: MutableFloatState,
    private val releaseJobState: MutableState<Job?>,
) : NestedScrollConnection {

    private val topIdle: Boolean get() = !refreshing && !iterSpinning.value
    private val bottomIdle: Boolean get() = canLoadMore && !loadingMore && !releaseTheRefreshView.value

    /** Dragging back first shrinks an open header or footer before the grid scrolls. */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (available.y < 0f && pullDistance.floatValue > 0f && topIdle) {
            val consumedY = maxOf(available.y, -pullDistance.floatValue)
            pullDistance.floatValue += consumedY
            return Offset(0f, consumedY)
        }
        if (available.y > 0f && pressLoadMore.floatValue > 0f && bottomIdle) {
            val consumedY = minOf(available.y, pressLoadMore.floatValue)
            pressLoadMore.floatValue -= consumedY
            return Offset(0f, consumedY)
        }
        return Offset.Zero
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (source != NestedScrollSource.UserInput) return Offset.Zero
        if (available.y > 0f && topIdle && !gridState.canScrollBackward) {
            pullDistance.floatValue = (pullDistance.floatValue + available.y / 2f).coerceAtMost(refreshThreshold * 2f)
            return Offset(0f, available.y)
        }
        if (available.y < 0f && bottomIdle && !gridState.canScrollForward) {
            pressLoadMore.floatValue = (pressLoadMore.floatValue - available.y / 2f).coerceAtMost(loadMoreThreshold)
            return Offset(0f, available.y)
        }
        return Offset.Zero
    }

    /** Runs when the finger lifts; the fling is left to the grid. */
    override suspend fun onPreFling(available: Velocity): Velocity {
        val pulled = pullDistance.floatValue
        if (pulled > 0f && topIdle) {
            if (pulled >= refreshThreshold) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                iterSpinning.value = true
                collapseJobState.value = coroutineScope.launch { RefreshSpinnerRotationEffect(iterSpinAngle) }
                onRefresh()
            } else {
                coroutineScope.launch { animate(pulled, 0f) { value, _ -> pullDistance.floatValue = value } }
            }
        }
        val pushed = pressLoadMore.floatValue
        if (pushed > 0f && bottomIdle) {
            if (pushed >= loadMoreThreshold) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                releaseTheRefreshView.value = true
                releaseJobState.value = coroutineScope.launch { RefreshSpinnerRotationEffect(releaseSpinAngle) }
                onLoadMore()
            } else {
                coroutineScope.launch { animate(pushed, 0f) { value, _ -> pressLoadMore.floatValue = value } }
            }
        }
        return Velocity.Zero
    }
}
