/*
 * Connects a grid's scroll-in-progress flag to ScrollEndHandler, passing every sheet parameter and
 * piece of shared state through unchanged. observe never returns normally; it ends only when its
 * coroutine is cancelled or the handler throws.
 */
package app.quatevik

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.zendario.enrich.SheetValue2

internal class ScrollStateObserver(
    private val gridState: LazyGridState,
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val halfExpandOffset: Float,
    private val closeThreshold: Float,
    private val closedOffset: Float,
    private val onStateChange: (SheetValue2) -> Unit,
    private val onClose: () -> Unit,
    private val fullScreenThreshold: Float,
    private val nestedScrollOffset: MutableFloatState,
    private val isDismissTriggered: MutableState<Boolean>,
    private val scrollStartState: MutableState<SheetValue2>
) {
    suspend fun observe() {
        // snapshotFlow emits the current value first and then only changes. The handler therefore
        // sees the initial flag, then each start and stop of a scroll.
        snapshotFlow { gridState.isScrollInProgress }
            .collect(
                ScrollEndHandler(
                    offsetAnimatable,
                    halfExpandOffset,
                    closeThreshold,
                    closedOffset,
                    onStateChange,
                    onClose,
                    fullScreenThreshold,
                    nestedScrollOffset,
                    isDismissTriggered,
                    scrollStartState
                )
            )
    }

    companion object {
        /**
         * A single read of the same flag that observe watches; it sets up no subscription.
         */
        @JvmStatic
        fun isScrolling(state: LazyGridState): Boolean = state.isScrollInProgress
    }
}
