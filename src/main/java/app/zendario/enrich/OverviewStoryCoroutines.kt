/*
 * Two handlers for the story overview screen. One applies a style picked from history to the view
 * model's selection and reports its display name. The other stops an active speech recognition
 * session and resets both recording states.
 */
package app.zendario.enrich

import androidx.compose.runtime.MutableState
import app.voice2.AsrCallback
import app.voice2.AsrState
import app.voice2.AsrListenerDefaults.onAsrStop
import logging.Logger2

/**
 * _selectStyleFromHistory处理逻辑
 */
fun selectStyleFromHistory(
    isRecording: Boolean,
    historyIllustration: String?,
    onRecordingComplete: (() -> Unit)?,
    viewModel: QuateVikViewModel,
    onStyleSelected: ((String?) -> Unit)?
) {
    // While recording, a history pick only ends the recording and leaves the style untouched.
    if (isRecording) {
        if (historyIllustration != null) {
            onRecordingComplete?.invoke()
        }
        return
    }

    // 处理历史形象选中为画风的逻辑
    if (historyIllustration != null) {
        var selectedStyleName: String? = null
        // An empty id skips selection but still reports null and completes the recording below.
        if (historyIllustration.isNotEmpty()) {
            val currentSelectedStyleId = viewModel._selectedStyleId.value
            if (historyIllustration != currentSelectedStyleId) {
                val allStyles = viewModel.artStyles.value
                val selectedStyle = allStyles.find { it.style_id == historyIllustration }
                if (selectedStyle != null) {
                    // 检查是否在前8个
                    val index = allStyles.indexOfFirst { it.style_id == historyIllustration }
                    // For example, a style found at index 10 is moved to the second slot before it
                    // is selected, while one at index 3 stays where it is.
                    if (index >= 8) {
                        // 不在前8个，移到第二个位置
                        viewModel.moveStyleToSecondSlot(historyIllustration, allStyles)
                        Logger2.logE("从历史形象选中的画风不在前8个，已移到第二位: $historyIllustration", "OverviewStoryViewModel")
                    }
                    viewModel._selectedStyleId.value = historyIllustration
                    // 更新渲染style
                    viewModel.onStyleSelected?.invoke(selectedStyle)
                    selectedStyleName = selectedStyle.style_show_name
                }
            }
        }
        // selectedStyleName stays null when the id is empty, already selected, or absent from
        // artStyles.
        onStyleSelected?.invoke(selectedStyleName)
        onRecordingComplete?.invoke()
    }
}

/**
 * stopAsr点击处理逻辑
 */
fun stopAsrOnClick(
    isRecording: Boolean,
    asrCallback: AsrCallback?,
    onTrackEvent: ((String, Map<String, String>) -> Unit)?,
    recordingState: MutableState<AsrState>,
    isRecordingState: MutableState<Boolean>,
) {
    // Returns unless isRecording is true and the state is CLICK_RECORDING or PRESS_RECORDING.
    // Because && binds tighter than ||, isRecording true with IDLE also returns.
    if (!isRecording || recordingState.value != AsrState.CLICK_RECORDING && recordingState.value != AsrState.PRESS_RECORDING) {
        return
    }
    // 停止语音识别
    asrCallback?.onAsrStop()
    // 更新状态
    isRecordingState.value = false
    onTrackEvent?.invoke("asr_click", emptyMap())
    recordingState.value = AsrState.IDLE
}
