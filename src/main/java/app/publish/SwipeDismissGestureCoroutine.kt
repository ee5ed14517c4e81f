/*
 * Watches one pointer gesture and sets dialogState to true once a drag moves more than 100 pixels
 * above the first touch. SwipeDismissGestureCoroutine wraps that suspend function as a plain
 * function taking the scope and a Continuation, so it can run as the block a pointer-input handler
 * calls for each gesture.
 */
package app.publish

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

suspend fun AwaitPointerEventScope.swipeDismissGesture(
    dialogState: MutableState<Boolean>
) {
    val down = awaitFirstDown()
    val downY = down.position.y
    // Every change up to the touch slop is consumed; a null result means the pointer lifted or was
    // consumed elsewhere, and nothing happens.
    val up = awaitTouchSlopOrCancellation(down.id) { change, _ ->
        change.consume()
    }
    if (up != null) {
        drag(up.id) { change ->
            change.consume()
            // 相对按下位置向上拖动超过 100 像素时置为 true
            val deltaY = downY - change.position.y
            if (deltaY > 100f) {
                // The check keeps later drag events from writing the flag again once it is true.
                if (isDialogVisible(dialogState) == false) {
                    setDialogVisible(dialogState, true)
                }
            }
        }
    }
}

/** One gesture of [swipeDismissGesture] on [dialogState], as the block a pointer-input handler runs per gesture. */
class SwipeDismissGestureCoroutine(private val dialogState: MutableState<Boolean>) : (AwaitPointerEventScope, Continuation<Unit>) -> Any? {
    /**
     * This constructor ignores the continuation and keeps only dialogState.
     */
    constructor(dialogState: MutableState<Boolean>, continuation: Continuation<*>?) : this(dialogState)

    private val block: suspend AwaitPointerEventScope.() -> Unit = { swipeDismissGesture(dialogState) }

    /**
     * startCoroutineUninterceptedOrReturn either finishes and returns Unit or returns
     * COROUTINE_SUSPENDED and later resumes the given continuation when the gesture ends.
     */
    override fun invoke(scope: AwaitPointerEventScope, continuation: Continuation<Unit>): Any? =
        block.startCoroutineUninterceptedOrReturn(scope, continuation)
}
