/*
 * Detects a downward pointer drag inside a pointer-input block. The class is itself a suspend
 * lambda over AwaitPointerEventScope and delegates to a detection loop. That loop adds positive
 * vertical movement to dragAmount and sets triggered once the total passes a threshold. The three
 * states are shared with the caller: enabled gates detection, and triggered blocks repeat firing
 * until a pointer is released.
 */
package addstory

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.unit.dp
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class SwipeThresholdDetector(
    private val onThreshold: () -> Unit,
    private val dragAmount: MutableFloatState,
    private val triggered: MutableState<Boolean>,
    private val enabled: MutableState<Boolean>
) : Function2<AwaitPointerEventScope, Continuation<Unit>, Any?> {

    constructor(
        onThreshold: () -> Unit,
        dragAmount: MutableFloatState,
        triggered: MutableState<Boolean>,
        enabled: MutableState<Boolean>,
        continuation: Continuation<*>?
    ) : this(onThreshold, dragAmount, triggered, enabled)

    /**
     * Wraps the extension invoke as a suspend lambda, so the Function2 invoke can start it with
     * the caller's continuation.
     */
    private val detection: suspend AwaitPointerEventScope.() -> Unit = { invoke() }

    override fun invoke(p1: AwaitPointerEventScope, p2: Continuation<Unit>): Any? =
        detection.startCoroutineUninterceptedOrReturn(p1, p2)

    // Fires onThreshold once a downward drag passes 50dp; lifting the pointer re-arms it.
    @JvmName("detect")
    suspend fun AwaitPointerEventScope.invoke() {
        while (true) {
            val event = awaitPointerEvent()
            event.changes.forEach { change ->
                when {
                    !change.pressed -> {
                        dragAmount.floatValue = 0f
                        triggered.value = false
                    }
                    enabled.value && !triggered.value -> {
                        val dy = change.position.y - change.previousPosition.y
                        if (dy > 0f) {
                            dragAmount.floatValue += dy
                            // toPx uses the scope's density, so 50dp is 150px at density 3.
                            if (dragAmount.floatValue > 50.dp.toPx()) {
                                triggered.value = true
                                onThreshold()
                                dragAmount.floatValue = 0f
                            }
                        } else {
                            // Any upward or stationary move clears the total, so the threshold
                            // must be crossed in one unbroken downward run.
                            dragAmount.floatValue = 0f
                        }
                    }
                }
            }
        }
    }

}
