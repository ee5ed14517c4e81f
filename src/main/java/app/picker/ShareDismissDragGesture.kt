/*
 * Follows a pull-down drag for the share sheet, moving the offset state with the finger. On
 * release, it either sets the expanded state to true or returns the offset to zero.
 */
package app.picker

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlin.math.max

// Tracks a vertical drag; past 60dp it flips the state, otherwise the offset snaps back.
suspend fun AwaitPointerEventScope.ShareDismissDragGesture(
    density: Density,
    offsetState: MutableFloatState,
    expandedState: MutableState<Boolean>
) {
    val firstDown = awaitFirstDown()
    firstDown.consume()
    val startY = firstDown.position.y
    // If touch slop is never crossed, the press counts as a tap and the offset resets.
    val drag = awaitTouchSlopOrCancellation(firstDown.id) { change, _ -> change.consume() }
        ?: run {
            setOffset(offsetState, 0f)
            return
        }
    var latestOffset = 0f
    drag(drag.id) { change ->
        change.consume()
        val rawDy = change.position.y - startY
        // Upward movement clamps the shown offset at zero, but latestOffset keeps the signed
        // value, so a drag ending above its start never triggers.
        val dy = max(0f, rawDy)
        setOffset(offsetState, dy)
        latestOffset = rawDy
    }
    val triggerDistance = with(density) { 60.dp.toPx() }
    if (latestOffset > triggerDistance) {
        setExpanded(expandedState, true)
    } else {
        setOffset(offsetState, 0f)
    }
}
