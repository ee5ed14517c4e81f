/*
 * Tracks whether a pointer is held on the card and writes the answer into a shared Boolean state.
 * The class is the function form of a suspend lambda on AwaitPointerEventScope, so it can be
 * passed where a pointer-input block is expected. The loop runs until its coroutine is cancelled.
 */
package app.story.feed

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

class PressStateTracker(private val pressed: MutableState<Boolean>) : (AwaitPointerEventScope, Continuation<Unit>) -> Any? {
    /** The pointer-input block form of the tracker (PointerEventHandler's mode 0). */
    constructor(pressed: MutableState<Boolean>, continuation: Continuation<*>?) : this(pressed)

    private val block: suspend AwaitPointerEventScope.() -> Unit = { trackPressState() }

    /**
     * Starts the loop without dispatcher interception and returns COROUTINE_SUSPENDED while it
     * waits for events.
     */
    override fun invoke(scope: AwaitPointerEventScope, continuation: Continuation<Unit>): Any? =
        block.startCoroutineUninterceptedOrReturn(scope, continuation)

    suspend fun AwaitPointerEventScope.trackPressState() {
        while (true) {
            val event = awaitPointerEvent()
            when (event.type) {
                PointerEventType.Press -> {
                    // A press with no changes leaves the state as it was.
                    val change = event.changes.firstOrNull()
                    if (change != null) {
                        setPressed(pressed, true)
                    }
                }
                PointerEventType.Release -> {
                    // If another pointer is still down, the card stays pressed.
                    val stillDown = event.changes.any { it.pressed }
                    setPressed(pressed, stillDown)
                }
                PointerEventType.Exit -> {
                    val stillDown = event.changes.any { it.pressed }
                    setPressed(pressed, stillDown)
                }
            }
        }
    }
}

/** Sets whether the card is held down. */
private fun setPressed(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
