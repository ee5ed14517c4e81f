/*
 * Routes each value from a flow by `maxLength`. When it is 0, each value is cast to an
 * `Interaction` and handled as a press on the text field. Otherwise the captured fields and the
 * value are passed to `bnrd`, and the resulting block runs through `withContextUndispatched` in
 * the captured context. The constructor fields are typed loosely and cast per mode, so a caller
 * must supply types that match the mode it picks.
 */
package app.zendario.enrich

import zendario.state.InputMode
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

import app.voice2.AsrBehaviorCallback

import flowsupport.withContextUndispatched

// Shared collector: kind 0 handles the text field's press interactions,
// any other kind runs the captured block for each value in the captured context.
class KeyboardFlowCollector(
    private val context: Any,
    private val counter: Any?,
    private val keyboardController: Any?,
    private val inputMode: Any,
    private val expandedState: Function<*>,
    private val sheetStateHolder: Any,
    private val maxLength: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (maxLength) {
            // The cast selects the `Interaction` overload below; a value of any other type throws
            // `ClassCastException` here.
            0 -> this.emit(value as Interaction)
            else -> {
                val block = kotlinx.coroutines.channels.bnrd(
                    keyboardController as kotlinx.coroutines.channels.bzcl_2,
                    inputMode as FlowCollector<*>,
                    expandedState as Function3<*, *, *, *>,
                    value,
                    sheetStateHolder as kotlinx.coroutines.blp,
                    null,
                )
                withContextUndispatched(
                    context as CoroutineContext,
                    Unit,
                    counter,
                    block,
                )
            }
        }
    }

    suspend fun emit(interaction: Interaction) {
        val keyboardController = keyboardController as SoftwareKeyboardController?
        val onKeyboardTapped = counter as ((String, Map<String, Any?>?) -> Unit)?
        val inputMode = inputMode as MutableState<InputMode>
        when (interaction) {
            is PressInteraction.Press -> {
                // Presses are ignored unless the field is in ASR mode; the recognizer is stopped
                // before the mode switch.
                if (inputMode.value != InputMode.ASR) return
                (context as AsrBehaviorCallback).stop()

                switchToKeyboardMode(
                    onKeyboardTapped,
                    expandedState as () -> String,
                    sheetStateHolder as (String) -> Unit,
                    inputMode,
                )

                // `counter` may be null, so the tap is reported only when a callback was given.
                if (onKeyboardTapped != null) {
                    onKeyboardTapped("text_click_in_voice", emptyMap())
                }
                // The keyboard is shown last, after the mode switch and the tap report.
                delay(50)
                keyboardController?.show()
            }

            is PressInteraction.Release -> {
                // A release hides the keyboard only while the mode still reads ASR.
                if (inputMode.value != InputMode.ASR) return
                keyboardController?.hide()
            }
        }
    }
}
