package app.compose.widget

import androidx.compose.animation.core.animate
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * SimplePullToRefreshContainer's refresh on request: when [enabled] is on and no refresh runs, the
 * grid goes back to its top, the header opens to [refreshThreshold] and spins, and [onRefresh]
 * runs. [isLoading] marks this refresh, so its end calls onRefreshComplete.
 */
suspend fun PullRefreshEffect(
    enabled: Boolean,
    refreshing: Boolean,
    gridState: LazyGridState,
    refreshThreshold: Float,
    hapticFeedback: HapticFeedback,
    coroutineScope: CoroutineScope,
    onRefresh: () -> Unit,
    iterSpinning: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    collapseJobState: MutableState<Job?>,
    pullDistance: MutableFloatState,
    iterSpinAngle: MutableFloatState,
) {
    if (!enabled || refreshing || iterSpinning.value) return
    gridState.scrollToItem(0)
    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
    iterSpinning.value = true
    isLoading.value = true
    collapseJobState.value = coroutineScope.launch { RefreshSpinnerRotationEffect(iterSpinAngle) }
    animate(pullDistance.floatValue, refreshThreshold) { value, _ -> pullDistance.floatValue = value }
    onRefresh()
}
