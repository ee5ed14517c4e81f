package androidx.core.view

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlin.coroutines.Continuation

/**
 * Pointer loop of the tap-to-hide-keyboard gesture: a down and up that stay within 13 px of each
 * other count as a tap and call [onTap]. It has the shape of a compiled suspend lambda (receiver,
 * continuation), which is how the callers pass it; the last two constructor parameters are that
 * shape's completion and arity.
 */
class TapDetector(
    private val onTap: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") arity: Int,
) : (AwaitPointerEventScope, Continuation<Unit>) -> Any? {

    private val detector: suspend AwaitPointerEventScope.() -> Unit = {
        while (true) {
            val down = awaitFirstDown()
            val upOrCancel = waitForUpOrCancellation()
            if (upOrCancel != null) {
                val dx = upOrCancel.position.x - down.position.x
                val dy = upOrCancel.position.y - down.position.y
                if (dx * dx + dy * dy < 13 * 13) {
                    onTap()
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: AwaitPointerEventScope, completion: Continuation<Unit>): Any? =
        (detector as (AwaitPointerEventScope, Continuation<Unit>) -> Any?)(scope, completion)
}
