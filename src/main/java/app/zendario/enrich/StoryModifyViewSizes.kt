@file:JvmName("StoryModifyViewKt")
@file:JvmMultifileClass

package app.zendario.enrich

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

/** The story editor was measured: [state] keeps its width. */
@JvmExposeBoxed
fun updateEditorWidth(state: MutableIntState, size: IntSize): Any {
    state.intValue = size.width
    return Unit
}

/**
 * The mic button was let go: the press and the recording end; a release over the cancel zone
 * drops the recording, otherwise the recognised text goes to [onVoiceResult].
 */
fun onMicButtonRelease(
    isPressed: MutableState<Boolean>,
    isRecording: MutableState<Boolean>,
    isInCancelZone: MutableState<Boolean>,
    recognizedText: MutableState<String>,
    onVoiceResult: (String, Boolean) -> Unit,
    onStopRecord: () -> Unit,
    onCancel: (Boolean) -> Unit,
): Unit? {
    isPressed.value = false
    if (!isRecording.value) return Unit
    isRecording.value = false
    onStopRecord()
    if (isInCancelZone.value) {
        isInCancelZone.value = false
        onCancel(true)
    } else {
        onVoiceResult(recognizedText.value, true)
    }
    recognizedText.value = ""
    return Unit
}

/** The story text's layout was measured: [state] keeps it. */
fun onTextLayoutResult(state: androidx.compose.runtime.MutableState<androidx.compose.ui.text.TextLayoutResult?>, value: androidx.compose.ui.text.TextLayoutResult?): Any {
    state.value = value
    return Unit
}
