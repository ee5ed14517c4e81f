/*
 * Bridges the speech recognizer to the story text field as an `AsrCallback`. Start and stop go
 * straight to the recorder, and `onStateChanged` mirrors the recognizer state into `textState`.
 * `onRecordingMode` reports a mode change, may switch to keyboard mode, and flushes a pending send
 * with the current text. It then requests the recognized text, inserts it at the cursor, clamps it
 * to `maxLength`, and commits it before `onFinished` runs.
 */
package app.zendario.enrich

import zendario.state.InputMode
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import app.locale.LocaleStrings

import app.voice2.AsrBehaviorCallback
import app.voice2.AsrCallback
import app.voice2.AsrState

import com.callelor.moment.common.BaseApplication
import com.callelor.moment.home.HomeStringIds

import ui.toast.ToastUtils

class StoryVoiceInputController(
    private val textState: MutableState<AsrState>,
    private val recorder: AsrBehaviorCallback,
    private val modeProvider: () -> String,
    private val onModeChanged: (String) -> Unit,
    private val onTextCommitted: (String) -> Unit,
    private val onAsrCompleted: () -> Unit,
    private val pendingSend: MutableState<Boolean>,
    private val keyboardMode: MutableState<Boolean>,
    private val onKeyboardSwitch: (String, Map<String, Any?>?) -> Unit,
    private val focusState: MutableState<InputMode>,
    private val textFieldValue: MutableState<TextFieldValue>,
    private val asrSession: MutableState<Boolean>,
    private val maxLength: Int,
    private val minLength: Int,
    private val onFinished: () -> Unit,
) : AsrCallback {
    override fun onStart() {
        recorder.start()
    }

    override fun onStop() {
        recorder.stop()
    }

    override fun onReset() {
        // Nothing to do on reset
    }

    override fun onRecordingMode(mode: String) {
        // An empty mode falls back to "asr_press", and `onModeChanged` fires only when this
        // differs from the current mode.
        val recordingMode = mode.ifEmpty { "asr_press" }
        if (recordingMode != modeProvider()) {
            onModeChanged(recordingMode)
        }
        // Captured before `pendingSend` is cleared below, so the recognition callback still knows
        // a send was requested.
        val shouldSend = pendingSend.value
        if (keyboardMode.value) {
            keyboardMode.value = false
            switchToKeyboardMode(onKeyboardSwitch, modeProvider, onModeChanged, focusState)
        }
        // The pending send uses the field's text as it stands now, before any recognized text is
        // merged in.
        if (pendingSend.value) {
            pendingSend.value = false
            onTextCommitted(textFieldValue.value.text)
            onAsrCompleted()
        }
        asrSession.value = false
        recorder.recognize { voiceText ->
            if (voiceText.isNullOrBlank()) {
                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_text_not_recognized))
                return@recognize
            }
            // The insertion point is the selection start, and text from there on is kept after the
            // insert. For example, "abcd" with the cursor at 2 and voice "XY" gives "abXYcd" with
            // the cursor at 4.
            val cursor = textFieldValue.value.selection.start
            val before = textFieldValue.value.text.substring(0, cursor)
            val after = textFieldValue.value.text.substring(cursor)
            var merged = before + voiceText + after
            var cursorPosition = cursor + voiceText.length
            // With `maxLength` 5, "abXYcd" is cut to "abXYc" and the cursor stays at min(5, 4) =
            // 4.
            if (merged.length > maxLength) {
                ToastUtils.shortToast(BaseApplication.getInstance().getString(HomeStringIds.home_story_text_upper_limit))
                merged = merged.take(maxLength)
                cursorPosition = minOf(maxLength, cursorPosition)
            }
            // This only warns. The short text is still written and committed below.
            if (merged.length < minLength && shouldSend) {
                ToastUtils.shortToast(BaseApplication.getInstance().getString(HomeStringIds.home_story_text_lower_limit, minLength))
            }
            textFieldValue.value = textFieldValue.value.copy(
                text = merged,
                selection = TextRange(cursorPosition),
            )
            onTextCommitted(merged)
            onFinished()
        }
    }

    override fun onStateChanged(state: AsrState) {
        textState.value = state
    }
}
