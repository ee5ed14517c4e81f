/*
 * Turns one pointer gesture on the voice button into ASR state changes. A down while IDLE starts
 * recording, movement switches between PRESS_RECORDING and PRESS_CANCELING by whether the pointer
 * stays inside, and the release decides the outcome. asrState, recordingFlag and recordJob are
 * shared MutableStates, so the handler reads and writes state that other code can change during
 * the gesture. recordJob is cancelled on every exit, including when the pointer loop throws.
 */
package app.voice2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.unit.dp
import app.ui.DelayedStateTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AsrPressGestureHandler(
    private val onLongPress: () -> Unit,
    private val onAsrEvent: ((String, Map<String, Any>) -> Unit)? = null,
    private val asrState: MutableState<AsrState>,
    private val listener: AsrCallback?,
    private val hapticFeedback: HapticFeedback,
    private val recordingFlag: MutableState<Boolean>,
    private val recordJob: MutableState<Job?>,
    private val launchScope: CoroutineScope
) {

    /**
     * Awaits one down and returns after that pointer is released, so each call covers a single
     * gesture.
     */
    suspend fun AwaitPointerEventScope.handlePress() {
            awaitFirstDown()

            // Without IDLE state or permission nothing starts, but the pointer is still tracked
            // and the release branch runs on whatever state is current, e.g. CLICK_RECORDING.
            if (asrState.value == AsrState.IDLE && checkHasPermission()) {
                // 振动反馈（触摸成功，录音启动）
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                // 触摸后立即启动录音
                recordingFlag.value = true
                asrState.value = AsrState.START_RECORD  // 设置进入长按状态
                listener?.onAsrStart()
                // Cancelled first so the task from an earlier press stops before the new one is
                // stored.
                recordJob.value?.cancel()  // 取消旧任务（如果有）
                val job = launchScope.launch {
                    DelayedStateTask(asrState, 7).run()
                }
                recordJob.value = job
            }
            var isReleasedOutside = false  // 是否在控件外松开

            // 监听触摸移动和释放
            try {
            do {
                val event = awaitPointerEvent()
                val change = event.changes.firstOrNull() ?: continue

                val localX = change.position.x
                val localY = change.position.y
                // Inside means x within [0, width] and y no more than 20dp above the top, with no
                // bottom limit. E.g. width 300px: x=310 is outside, y=-10dp is inside.
                val isCurrentTouchInside = localX >= 0 && localX <= size.width && localY >= -20.dp.toPx()

                // PRESS_RECORDING is never set in this handler; these branches only toggle once
                // other code has moved the state into it.
                when (asrState.value) {
                   AsrState.PRESS_RECORDING -> {
                        if (!isCurrentTouchInside) {
                            asrState.value = AsrState.PRESS_CANCELING  // 移出 → 转入PRESS_CANCELING
                        }
                    }
                    AsrState.PRESS_CANCELING -> {
                        if (isCurrentTouchInside) {
                            asrState.value = AsrState.PRESS_RECORDING  // 移入 → 恢复PRESS_RECORDING
                        }
                    }

                    else -> Unit
                }

                // While held, moves are consumed and the loop waits for the next event; only a
                // release falls through.
                if (change.pressed) {
                    change.consume()
                    continue
                }

                // 在区域外松开且不在点击录音状态：视为取消
                if (!isCurrentTouchInside && asrState.value != AsrState.CLICK_RECORDING ) {
                    isReleasedOutside = true
                }

                break
            } while (true)
            } finally {
                // Also runs when the gesture coroutine is cancelled, so the state task does not
                // outlive an aborted gesture.
                recordJob.value?.cancel()  // 手势被取消时也停止状态任务
            }


            recordJob.value?.cancel()  // 取消状态任务
            if (isReleasedOutside) {
                when (asrState.value) {
                    AsrState.PRESS_CANCELING, AsrState.START_RECORD -> {
                        onLongPress()  // 移出状态回调
                    }

                    else -> Unit
                }
            } else {
                when (asrState.value) {
                    AsrState.PRESS_RECORDING -> {
                        // 长按且在区域内松开：发送ASR
                        recordingFlag.value = false
                        onAsrEvent?.invoke("asr_press", emptyMap())
                        listener?.onAsrStop("asr_press")
                        asrState.value = AsrState.IDLE
                    }

                    AsrState.PRESS_CANCELING -> {
                        onLongPress()
                    }

                    // Released inside while still START_RECORD is a short press; recordingFlag
                    // stays true and recording continues as a click.
                    AsrState.START_RECORD -> {  // 短按在区域内：进入点击状态
                        asrState.value = AsrState.CLICK_RECORDING
                        onAsrEvent?.invoke("asr_click", emptyMap())
                    }

                    else -> Unit
                }
            }

    }
}
