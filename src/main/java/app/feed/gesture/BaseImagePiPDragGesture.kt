/*
 * Runs an endless pointer loop that sorts each press of the first finger into a tap or a drag by
 * comparing its summed movement with the touch slop. A release that never crossed the slop fires
 * the tap callback. Crossing the slop fires drag start, then every later move sends its delta, and
 * the release sends the total offset and velocity. Callbacks are read through State, so the latest
 * lambdas run without restarting the loop.
 */
package app.feed.gesture

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.ui.unit.Velocity
import logging.AppLogger

/**
 * awaitPointerEventScope：Tap 和 Drag 手势处理。
 */
internal suspend fun AwaitPointerEventScope.baseImagePiPDragGesture(
    contentKey: String,
    tapCallback: State<() -> Unit>,
    dragStartCallback: State<() -> Unit>,
    dragEndCallback: State<(Offset, Velocity) -> Unit>,
    dragCallback: State<(Offset) -> Unit>,
) {
    // 使用 Initial pass 监听首个 Down
    var down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    // The tracker is seeded with the down position so the final velocity covers the whole gesture.
    var velocityTracker = VelocityTracker()
    velocityTracker.addPointerInputChange(down)
    // Consuming on the Initial pass marks these events as consumed before child handlers see them.
    down.consume()
    var totalDrag = Offset.Zero
    var touchSlop = viewConfiguration.touchSlop
    var isDragging = false

    while (true) {
        val event = awaitPointerEvent(pass = PointerEventPass.Initial)
        // Only the pointer that went down is followed; other fingers are ignored.
        val change = event.changes.firstOrNull { it.id == down.id }
        // A missing change means the tracked pointer is gone, which is handled like a release.
        if (change == null || !change.pressed) {
            // Up 事件或指针已不在
            if (!isDragging && totalDrag.getDistance() < touchSlop) {
                AppLogger.log("BaseImagePiP", "[Gesture] Tap for $contentKey")
                tapCallback.value.invoke()
            } else if (isDragging) {
                val velocity = velocityTracker.calculateVelocity()
                AppLogger.log(
                    "BaseImagePiP",
                    "[Gesture] DragEnd: ${totalDrag}, velocity=$velocity for $contentKey"
                )
                dragEndCallback.value.invoke(totalDrag, velocity)
            }
            // 重置状态，等待下一次 Down
            down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            velocityTracker = VelocityTracker()
            velocityTracker.addPointerInputChange(down)
            down.consume()
            totalDrag = Offset.Zero
            touchSlop = viewConfiguration.touchSlop
            isDragging = false
            continue
        }

        velocityTracker.addPointerInputChange(change)
        val delta = change.positionChange()
        change.consume()
        // Example: moves of (3,4) then (6,8) sum to (9,12), a distance of 15, so with a slop of 18
        // this is still not a drag.
        totalDrag += delta

        // The move that crosses the slop also reaches dragCallback below, but earlier moves only
        // count toward totalDrag.
        if (!isDragging && totalDrag.getDistance() >= touchSlop) {
            AppLogger.log("BaseImagePiP", "[Gesture] DragStart for $contentKey")
            dragStartCallback.value.invoke()
            isDragging = true
        }

        if (isDragging) {
            dragCallback.value.invoke(delta)
        }
    }
}
