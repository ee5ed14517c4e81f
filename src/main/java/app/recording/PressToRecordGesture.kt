/*
 * Drives the record button's press as a restricted pointer coroutine. On touch-down while idle, it
 * checks microphone permission, moves recordingState to START_RECORD, starts a MediaRecorder owned
 * by the view model, and starts amplitude and timer jobs. It then follows pointer events until the
 * finger lifts, toggling between PRESS_RECORDING and PRESS_CANCELING as the finger leaves or
 * re-enters the button. On release, the final state decides the outcome: stop the recording, call
 * onComplete, or switch to CLICK_RECORDING. recordingState, recordingActive and recordingJob
 * belong to the caller.
 */
package app.recording

import android.media.MediaRecorder
import android.os.Build
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import logging.AppLogger
import logging.Logger2
import app.moment.tasks.SuspendTaskLambda
import app.ui.DelayedStateTask
import app.valnetro.CloneVoiceViewModel
import app.valnetro.RecordState
import app.valnetro.UploadState
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Pointer gesture for the record button: a press starts recording, releasing inside the
 * button finishes it and releasing outside cancels it.
 */
internal class PressToRecordGesture(
    private val viewModel: CloneVoiceViewModel,
    private val haptics: HapticFeedback,
    private val scope: CoroutineScope,
    private val onComplete: () -> Unit,
    private val recordingState: MutableState<RecordState>,
    private val recordingActive: MutableState<Boolean>,
    private val recordingJob: MutableState<Job?>,
) : Function2<AwaitPointerEventScope, Continuation<Unit>, Any?> {

    /** The suspend-lambda form RecordGestureHandler builds; the continuation slot stays unused. */
    constructor(viewModel: CloneVoiceViewModel, haptics: HapticFeedback, scope: CoroutineScope, onComplete: () -> Unit, recordingState: MutableState<RecordState>,
                recordingActive: MutableState<Boolean>, recordingJob: MutableState<Job?>, continuation: Continuation<*>?) :
        this(viewModel, haptics, scope, onComplete, recordingState, recordingActive, recordingJob)

    /**
     * Suspends until the first down event; the rest of the body handles that one press, from
     * touch-down to lift.
     */
    private val gesture: suspend AwaitPointerEventScope.() -> Unit = gesture@{
        awaitFirstDown()
        // Recording starts only from IDLE. A press in any other state, such as CLICK_RECORDING,
        // goes straight to tracking the pointer until release.
        if (recordingState.value == RecordState.IDLE) {
            val hasPermissions = PermissionProxy.hasPermissions(PermissionType.MICROPHONE)
            // Without microphone permission, a request is made and the gesture returns at once,
            // without waiting for the lift.
            if (!hasPermissions) {
                PermissionUtil.requestMicrophone()
            }
            if (!hasPermissions) {
                return@gesture
            }
            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
            recordingActive.value = true
            recordingState.value = RecordState.START_RECORD

            // An earlier failed clone upload is reset to IDLE and its error is cleared before the
            // new recording begins.
            val uiState = viewModel.mutableUiState
            if (uiState.value.cloneStatus == UploadState.FAILED) {
                uiState.update { it.copy(errorMessage = null, cloneStatus = UploadState.IDLE) }
            }

            viewModel.recordStartTime = System.currentTimeMillis()
            val file = CloneVoiceViewModel.createRecordFile()
            // pendingRecorder holds the recorder only while setup can still fail, so the catch
            // block can release it. Once start succeeds, ownership passes to
            // viewModel.mediaRecorder and the local is set to null.
            var pendingRecorder: MediaRecorder? = null
            try {
                // API 31 and later use the constructor that takes a context; older releases use
                // the one with no arguments.
                val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    MediaRecorder(BaseApplication.appContext)
                } else {
                    MediaRecorder()
                }
                pendingRecorder = recorder
                recorder.setAudioSource(1)
                recorder.setOutputFormat(2)
                recorder.setAudioEncoder(3)
                recorder.setAudioSamplingRate(16000)
                recorder.setAudioEncodingBitRate(32000)
                recorder.setAudioChannels(1)
                recorder.setOutputFile(file.absolutePath)
                recorder.prepare()
                recorder.start()
                viewModel.mediaRecorder = recorder
                pendingRecorder = null
                viewModel.amplitudeJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
                    // The recorder's peak is read every 100 ms as a 0-100 wave level, until the
                    // recorder is stopped or the job is cancelled.
                    while (isActive) {
                        delay(100L)
                        val volume = try {
                            // maxAmplitude tops out at 32767, so a peak of 16383 gives about 50.
                            // An IllegalStateException means the recorder can no longer be read,
                            // and it ends the loop.
                            recorder.maxAmplitude * 100f / 32767f
                        } catch (e: IllegalStateException) {
                            break
                        }
                        viewModel.uiState.update { it.copy(volume = volume) }
                    }
                }
                viewModel.timerJob = viewModel.viewModelScope.launch(
                    block = SuspendTaskLambda(viewModel, null, 7) as suspend CoroutineScope.() -> Unit,
                )
                viewModel.trackEvent("record_start")
                AppLogger.info("CloneVoiceViewModel", "Recording started (AAC): " + file.absolutePath)
            } catch (e: Exception) {
                Logger2.getLogWTF(e)
                pendingRecorder?.release()
                file.delete()
                viewModel.onRecordError()
            }

            // Any earlier DelayedStateTask is cancelled first, so only one runs against
            // recordingState.
            recordingJob.value?.cancel()
            recordingJob.value = scope.launch(
                block = DelayedStateTask(recordingState, null, 1) as suspend CoroutineScope.() -> Unit,
            )
        }

        // done ends the loop on lift; canceled marks a lift outside the button.
        var done = false
        var canceled = false
        while (!done) {
            // Events that carry no changes are skipped.
            val change = awaitPointerEvent().changes.firstOrNull() ?: continue
            val position = change.position
            // The finger may drift up to 20dp above the button before the press counts as leaving it.
            val inBounds = position.x >= 0f && position.x <= size.width && position.y >= -20.dp.toPx()
            // Only the two press states react to position; START_RECORD and CLICK_RECORDING do not
            // change here. At density 2 the top margin is -40px, so y = -30 stays in bounds, while
            // y = -50 moves PRESS_RECORDING to PRESS_CANCELING.
            when (recordingState.value) {
                RecordState.PRESS_RECORDING -> if (!inBounds) {
                    recordingState.value = RecordState.PRESS_CANCELING
                }

                RecordState.PRESS_CANCELING -> if (inBounds) {
                    recordingState.value = RecordState.PRESS_RECORDING
                }

                else -> {}
            }
            // Changes are consumed while the finger is down, so other pointer handlers see them as
            // used.
            if (change.pressed) {
                change.consume()
            } else {
                // A lift outside the button counts as a cancel in every state except
                // CLICK_RECORDING.
                if (!inBounds && recordingState.value != RecordState.CLICK_RECORDING) {
                    canceled = true
                }
                done = true
            }
        }

        // The DelayedStateTask is cancelled on every lift, so it stops once the press ends.
        recordingJob.value?.cancel()
        // A cancelled lift calls onComplete from PRESS_CANCELING or START_RECORD. In any other
        // state it does nothing.
        if (canceled) {
            when (recordingState.value) {
                RecordState.PRESS_CANCELING, RecordState.START_RECORD -> onComplete()
                else -> {}
            }
        } else {
            when (recordingState.value) {
                RecordState.PRESS_RECORDING -> {
                    viewModel.stopRecording()
                    recordingActive.value = false
                    recordingState.value = RecordState.IDLE
                }

                RecordState.PRESS_CANCELING -> onComplete()
                // A lift in bounds while still in START_RECORD turns the press into a tap and
                // switches to CLICK_RECORDING. A lift while already in CLICK_RECORDING takes no
                // action.
                RecordState.START_RECORD -> recordingState.value = RecordState.CLICK_RECORDING
                else -> {}
            }
        }
    }

    // Runs the gesture body as a restricted coroutine on the given pointer scope.
    override fun invoke(p1: AwaitPointerEventScope, p2: Continuation<Unit>): Any? =
        gesture.startCoroutineUninterceptedOrReturn(p1, p2)
}
