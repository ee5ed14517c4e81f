package app.story.feed

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import app.brinonex.FeedLayoutParam
import kotlin.coroutines.Continuation

/**
 * Pointer loop that lets only downs inside the card's picture region through. It has the shape of
 * a compiled suspend lambda (receiver, continuation), which is how the card's pointer input passes it.
 */
class TapInRegionDetector(
    private val region: FeedLayoutParam,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (AwaitPointerEventScope, Continuation<Unit>) -> Any? {
    private val loop: suspend AwaitPointerEventScope.() -> Unit = { detectInRegion() }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: AwaitPointerEventScope, completion: Continuation<Unit>): Any? =
        (loop as (AwaitPointerEventScope, Continuation<Unit>) -> Any?)(scope, completion)

    suspend fun AwaitPointerEventScope.detectInRegion() {
        while (true) {
            // The Initial pass and requireUnconsumed = false make this see every down before child
            // handlers, even one already consumed.
            val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            val fullWidth = size.width.toFloat()
            val containerWidth = region.w
            // The region is centred horizontally, e.g. width 1080 with region.w 600 gives left 240
            // and right 840; the vertical bounds come from region.t, and all edges are inclusive.
            val left = (fullWidth - containerWidth) / 2f
            val right = left + containerWidth
            val top = region.t
            val bottom = top + region.h
            val downInRegion = down.position.x in left..right && down.position.y in top..bottom
            if (!downInRegion) {
                // Outside the highlighted region every event is swallowed until all pointers are up
                down.consume()
                while (true) {
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                    event.changes.forEach { it.consume() }
                    if (event.changes.none { it.pressed }) {
                        break
                    }
                }
            } else {
                // Inside the region events pass through untouched until all pointers are up
                while (true) {
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                    if (event.changes.none { it.pressed }) {
                        break
                    }
                }
            }
        }
    }
}
