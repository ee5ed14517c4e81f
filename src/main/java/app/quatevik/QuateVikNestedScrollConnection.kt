/*
 * Couples a lazy grid's nested scrolling to a bottom sheet's vertical offset, so pulling down
 * while the grid sits at its very top drags the sheet, and the release either dismisses it or
 * settles it back. onPreScroll consumes downward deltas, snaps the shared Animatable and adds each
 * delta to nestedScrollOffset. onPreFling reads that running total and the start state recorded on
 * the first delta to choose dismiss, full or half. The dismissing flag makes both callbacks pass
 * everything through once a dismiss begins, and nestedScrollOffset is reset after each settle so
 * the next gesture records a fresh start state.
 */
package app.quatevik

import app.quatevik.QuateVikWidgets.dragSpringSpec
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.zendario.enrich.SheetExpanded
import app.zendario.enrich.SheetHalfExpanded
import app.zendario.enrich.SheetHidden
import app.zendario.enrich.SheetValue2 as SheetValue
import logging.AppLogger

class QuateVikNestedScrollConnection(
    private val gridState: LazyGridState,
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val halfExpandOffset: Float,
    private val dismissOffset: Float,
    private val scope: CoroutineScope,
    private val dismissThreshold: Float,
    private val flingDismissThreshold: Float,
    private val dismissing: MutableState<Boolean>,
    private val nestedScrollOffset: MutableFloatState,
    private val scrollStartState: MutableState<SheetValue>,
    private val onStateChanged: (SheetValue) -> Unit,
    private val onDismiss: () -> Unit
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (dismissing.value) return Offset.Zero
        // 仅在列表顶部且向下滚动时参与
        if (gridState.firstVisibleItemIndex != 0 || gridState.firstVisibleItemScrollOffset != 0) return Offset.Zero
        // 向下
        if (available.y > 0f) {

            // A zero total means this is the first delta since the last reset, so the start state
            // is classified only here. With halfExpandOffset 800, an offset of 300 (below 400)
            // counts as SheetExpanded, and an offset of 600 counts as SheetHalfExpanded.
            if(nestedScrollOffset.floatValue == 0f){
                // 尝试记录本次滚动的起始状态
                scrollStartState.value = if (offsetAnimatable.value < halfExpandOffset / 2)
                    SheetExpanded else SheetHalfExpanded
                AppLogger.log(
                    "QuateVikOverlay",
                    "Scroll started from state: ${scrollStartState.value}, " +
                            "offsetY=${offsetAnimatable.value}, halfExpandOffset=$halfExpandOffset"
                )
            }
            AppLogger.log("QuateVikOverlay", "onPreScroll: available.y=${available.y}, currentOffset=${offsetAnimatable.value}")
            nestedScrollOffset.floatValue += available.y
            // 消费该下滑
            val newOffset = (offsetAnimatable.value + available.y).coerceIn(0f, dismissOffset)

            // snapTo suspends, so it is launched on scope rather than awaited inside this
            // non-suspending callback.
            scope.launch {
                offsetAnimatable.snapTo(newOffset)
            }
            // Fling-driven deltas can dismiss before the fling ends. With halfExpandOffset 800 and
            // dismissThreshold 150, any offset past 950 qualifies. A drag that started from
            // SheetExpanded also qualifies once its total passes flingDismissThreshold.
            if (source == NestedScrollSource.Fling &&
                (newOffset > halfExpandOffset + dismissThreshold ||
                (scrollStartState.value==SheetExpanded && nestedScrollOffset.floatValue > flingDismissThreshold))
                ) {
                AppLogger.log("QuateVikOverlay", "onPreScroll: Fling triggering dismiss, scrollStartState=${scrollStartState.value}")
                dismissing.value = true
                scope.launch {
                    offsetAnimatable.animateTo(dismissOffset, animationSpec = tween(durationMillis = 200))
                    onStateChanged(SheetHidden)
                    onDismiss()
                    nestedScrollOffset.floatValue = 0f
                }
            }
            // Consuming the whole delta keeps the grid itself from scrolling while the sheet
            // moves.
            return available
        }
        return Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        if (dismissing.value) return Velocity.Zero
        // 只在列表顶部且正在向下拖动时处理
        if (nestedScrollOffset.floatValue > 0f) {
            val currentOffset = offsetAnimatable.value
            AppLogger.log("QuateVikOverlay", "onPreFling: velocity=${available.y}, currentOffset=$currentOffset, nestedScrollOffset=${nestedScrollOffset.floatValue}, scrollStartState=${scrollStartState.value}")

            // These are the same two dismiss conditions as in onPreScroll, checked against the
            // offset at release.
            if (currentOffset > halfExpandOffset + dismissThreshold ||
                (scrollStartState.value == SheetExpanded && nestedScrollOffset.floatValue > flingDismissThreshold)) {
                // Trigger dismiss
                AppLogger.log("QuateVikOverlay", "onPreFling: Triggering dismiss")
                dismissing.value = true
                // animateTo is awaited here, so the hidden state and onDismiss are reported only
                // after the sheet reaches dismissOffset.
                offsetAnimatable.animateTo(dismissOffset, tween(200))
                onStateChanged(SheetHidden)
                onDismiss()
                nestedScrollOffset.floatValue = 0f
            } else {
                // Return to appropriate state based on where scrolling started
                if (scrollStartState.value == SheetExpanded) {
                    AppLogger.log("QuateVikOverlay", "onPreFling: Return to full screen")
                    offsetAnimatable.animateTo(0f,animationSpec = dragSpringSpec)
                    onStateChanged(SheetExpanded)
                    nestedScrollOffset.floatValue = 0f
                } else {
                    AppLogger.log("QuateVikOverlay", "onPreFling: Return to half screen")
                    offsetAnimatable.animateTo(halfExpandOffset, tween(200))
                    onStateChanged(SheetHalfExpanded)
                    nestedScrollOffset.floatValue = 0f
                }
            }
            // Returning the full velocity consumes it, so the grid does not fling after the sheet
            // settles.
            return available
        }
        return Velocity.Zero
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        // Leftover scroll is never used to move the sheet, so upward drags are handled by the grid
        // alone.
        return Offset.Zero
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return super.onPostFling(consumed, available)
    }

}
