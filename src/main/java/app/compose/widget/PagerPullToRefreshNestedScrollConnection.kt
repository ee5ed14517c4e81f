package app.compose.widget

import androidx.compose.animation.core.animate
import androidx.compose.foundation.pager.PagerState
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
 * Pull-down on the pager's first page for PagerPullToRefreshContainer. A drag moves
 * [currentOffset] by half its distance, up to [thresholdOffset], with a haptic pulse on reaching
 * it. Lifting the finger at the threshold starts the refresh; a shorter pull springs back to zero.
 * Every offset change is passed to [onPull].
 */
class PagerPullToRefreshNestedScrollConnection(
    private val refreshing: Boolean,
    private val enabled: Boolean,
    private val onPull: ((Float) -> Unit)?,
    private val thresholdOffset: Float,
    private val pagerState: PagerState,
    private val hapticFeedback: HapticFeedback,
    private val currentOffset: MutableFloatState,
    private val coroutineScope: CoroutineScope,
    private val isLocalRefreshing: MutableState<Boolean>,
    private val onRefresh: () -> Unit,
    private val rotationAngle: MutableFloatState,
    private val resetAnimationJob: MutableState<Job?>,
) : NestedScrollConnection {

    private val idle: Boolean get() = enabled && !refreshing && !isLocalRefreshing.value

    private fun setOffset(value: Float) {
        currentOffset.floatValue = value
        onPull?.invoke(value)
    }

    /** Pushing up first takes back a partly pulled indicator before the pager moves. */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (!idle || available.y >= 0f || currentOffset.floatValue <= 0f) return Offset.Zero
        val consumedY = maxOf(available.y, -currentOffset.floatValue)
        setOffset(currentOffset.floatValue + consumedY)
        return Offset(0f, consumedY)
    }

    /** A downward drag the first page could not use pulls the indicator open. */
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (!idle || source != NestedScrollSource.UserInput || available.y <= 0f || pagerState.currentPage != 0) {
            return Offset.Zero
        }
        // A new pull stops a spin-back still running from the last refresh.
        resetAnimationJob.value?.cancel()
        resetAnimationJob.value = null
        rotationAngle.floatValue = 0f
        val before = currentOffset.floatValue
        setOffset((before + available.y / 2f).coerceAtMost(thresholdOffset))
        if (before < thresholdOffset && currentOffset.floatValue >= thresholdOffset) {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        }
        return Offset(0f, available.y)
    }

    /** Runs when the finger lifts; the whole fling is left to the pager. */
    override suspend fun onPreFling(available: Velocity): Velocity {
        val offset = currentOffset.floatValue
        if (!idle || offset <= 0f) return Velocity.Zero
        if (offset >= thresholdOffset) {
            // The offset stays at the threshold, so the indicator shows until refreshing ends.
            isLocalRefreshing.value = true
            onRefresh()
        } else {
            resetAnimationJob.value = coroutineScope.launch {
                animate(initialValue = offset, targetValue = 0f) { value, _ -> setOffset(value) }
            }
        }
        return Velocity.Zero
    }
}
