/*
 * Sends the story text when a pressed pointer is dragged downward far enough during recording. It
 * loops over pointer events forever, adding each downward step to `dragOffset` and resetting on
 * release. Crossing the threshold marks the gesture dismissed and stops an active ASR session. It
 * then checks the text length and, on success, calls `onSend` and then `onDismiss`. The states are
 * shared with their owner, so resets made here are seen there.
 */
package app.zendario.enrich

import zendario.state.InputMode
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import app.locale.LocaleStrings

import app.voice2.AsrBehaviorCallback
import app.voice2.AsrState

import com.callelor.moment.common.BaseApplication
import com.callelor.moment.home.HomeStringIds

import ui.toast.ToastUtils

class StoryDragSendLambda(
    val asrController: AsrBehaviorCallback,
    val minLength: Int,
    val maxLength: Int,
    val onSend: (String) -> Unit,
    val onDismiss: () -> Unit,
    val dragOffset: MutableFloatState,
    val dismissed: MutableState<Boolean>,
    val keyboardVisible: MutableState<Boolean>,
    val recordingActive: MutableState<Boolean>,
    val modeState: MutableState<InputMode>,
    val recordingState: MutableState<AsrState>,
    val textState: MutableState<TextFieldValue>,
) {
    // Sends the text once the pressed pointer has been dragged down past the threshold
    suspend operator fun AwaitPointerEventScope.invoke() {
        while (true) {
            val event = awaitPointerEvent()
            event.changes.forEach { change ->
                if (!change.pressed) {
                    // Lifting the pointer clears the offset and the dismissed flag, so the next
                    // press starts a fresh gesture.
                    dragOffset.floatValue = 0f
                    dismissed.value = false
                    keyboardVisible.value = false
                    return@forEach
                }
                // Once dismissed, movement is ignored until release, so one drag acts at most
                // once.
                if (!recordingActive.value || dismissed.value) return@forEach

                val deltaY = change.position.y - change.previousPosition.y
                // Any upward or zero step restarts the count. For example, +30 px then 0 then +30
                // px gives 30, not 60.
                if (deltaY <= 0f) {
                    dragOffset.floatValue = 0f
                    return@forEach
                }

                dragOffset.floatValue += deltaY
                if (dragOffset.floatValue <= run {
                        // The threshold is converted with the scope's density. At density 2
                        // without a keyboard, 50 dp is 100 px.
                        val threshold = if (keyboardVisible.value) 150.dp else 50.dp
                        threshold.toPx()
                    }
                ) return@forEach

                // `dismissed` is set before the length checks, so a rejected text shows its toast
                // once and is not retried until the pointer is released.
                dismissed.value = true
                if (modeState.value == InputMode.ASR && recordingState.value != AsrState.IDLE) {
                    asrController.stop()
                }

                val text = textState.value.text
                // For example, with `minLength` 10, a five-character text gets the lower-limit
                // toast and is not sent.
                if (text.length < minLength) {
                    ToastUtils.shortToast(BaseApplication.getInstance().getString(HomeStringIds.home_story_text_lower_limit, minLength))
                    return@forEach
                } else if (text.length > maxLength) {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_text_too_long))
                    return@forEach
                }
                onSend(textState.value.text)
                onDismiss()
                dragOffset.floatValue = 0f
                keyboardVisible.value = false
            }
        }
    }
}
