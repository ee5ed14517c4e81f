/*
 * Decides where the sheet settles once a grid scroll stops. It does this by collecting
 * scroll-in-progress flags as a FlowCollector. It reads three pieces of shared mutable state:
 * nestedScrollOffset, isDismissTriggered, and scrollStartState, which is the sheet state when the
 * scroll began. After acting, it resets the first two. The result is reported through
 * onStateChange, and also through onClose when the sheet closes.
 */
package app.quatevik

import app.quatevik.QuateVikWidgets.dragSpringSpec
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.zendario.enrich.SheetValue2
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

internal class ScrollEndHandler(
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
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handleScrollEnd(value)
    }

    // When the grid stops scrolling after a nested drag, snap the sheet to closed, full or half height.
    suspend fun handleScrollEnd(isScrolling: Boolean) {
        AppLogger.log("QuateVikOverlay", "isScrolling=$isScrolling, nestedScrollOffset=${nestedScrollOffset.floatValue}, isDismissTriggered=${isDismissTriggered.value}")
        // Settles only when scrolling has stopped, the nested offset is positive and no dismiss is
        // already under way. Otherwise nothing animates.
        if (!isScrolling && nestedScrollOffset.floatValue > 0 && !isDismissTriggered.value) {
            val currentOffset = offsetAnimatable.value
            val currentScrollStartState = scrollStartState.value
            AppLogger.log("QuateVikOverlay", "Scroll ended. scrollStartState=$currentScrollStartState, currentOffset=$currentOffset, halfExpandOffset=$halfExpandOffset, closeThreshold=$closeThreshold")
            // Example: with halfExpandOffset 800 and closeThreshold 150, any current offset above
            // 950 closes the sheet, whatever state the scroll started from.
            if (currentOffset > halfExpandOffset + closeThreshold) {
                AppLogger.log("QuateVikOverlay", "Action: Close (exceeded close threshold)")
                // animateTo suspends until the animation ends, so the state change and the close
                // callback run after the sheet has moved.
                offsetAnimatable.animateTo(closedOffset, tween(200))
                onStateChange(SheetValue2.SheetHidden)
                onClose()
            } else {
                if (currentScrollStartState == SheetValue2.SheetExpanded) {
                    // From full screen, the nested offset decides the outcome, not the animated
                    // position. Above fullScreenThreshold the sheet closes; otherwise it springs
                    // back to offset 0.
                    if (nestedScrollOffset.floatValue > fullScreenThreshold) {
                        AppLogger.log("QuateVikOverlay", "Action: Close (from full screen)")
                        offsetAnimatable.animateTo(closedOffset, tween(200))
                        onStateChange(SheetValue2.SheetHidden)
                        onClose()
                    } else {
                        AppLogger.log("QuateVikOverlay", "Action: Return to full screen")
                        offsetAnimatable.animateTo(0f, dragSpringSpec)
                        onStateChange(SheetValue2.SheetExpanded)
                    }
                } else {
                    AppLogger.log("QuateVikOverlay", "Action: Return to half screen")
                    offsetAnimatable.animateTo(halfExpandOffset, tween(200))
                    onStateChange(SheetValue2.SheetHalfExpanded)
                }
            }
            // Cleared so that a later stop does not settle the same drag a second time.
            nestedScrollOffset.floatValue = 0f
        }
        // Cleared on every stop, even when it blocked the settling above, so the next gesture
        // starts with the flag off.
        if (!isScrolling) {
            isDismissTriggered.value = false
        }
    }
}
