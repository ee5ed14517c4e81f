/*
 * Renders a hold-to-record control that can fall back to click-to-record, drawn as a text pill
 * with a wave overlay that fades in over it. A press sets the local state to START_RECORD and
 * starts recording in the view model. If the press is still held after 1500 ms and the view model
 * still reports START_RECORD, recording stops. A release while the record job is still active
 * switches to CLICK_RECORDING. That shows the wave with cancel and finish buttons and arms a
 * 30-second auto-cancel. The local recordingButtonState drives colours, wave mode and visibility,
 * and is pulled back to IDLE when the view model leaves START_RECORD.
 */
package app.recording

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audiocache.UiHelpers
import dimens.AddStoryDimens
import icons.AppIcons
import app.ui.ClickDebounce
import app.voice2.VoiceWaveMode
import app.voice2.VoiceWaveView
import app.valnetro.CloneVoiceViewModel
import app.valnetro.RecordState
import theme.AppTheme
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import shadow.CommonShadow
import util.bytes.animValueDp

@Composable
fun RecordingButton(
    modifier: Modifier = Modifier, viewModel: CloneVoiceViewModel
) {
    // uIState carries the volume level, while uiState is the view model's record state, which is
    // watched separately from the local button state below.
    val uIState = viewModel.uiState.collectAsState()
    val uiState = viewModel.recordState.collectAsState()
    // Local button state, separate from the view model's; the gesture handler, effects and buttons
    // all write it, and it starts at IDLE.
    val recordingButtonState = remember { mutableStateOf(RecordState.IDLE) }
    // Keyed on the local state, so leaving START_RECORD cancels the pending delay: releasing at
    // 800 ms moves to CLICK_RECORDING or IDLE and the stop never runs.
    LaunchedEffect(recordingButtonState.value) {
        if (recordingButtonState.value == RecordState.START_RECORD) {
            delay(1500)
            // Checks the view model's own state rather than the local one, so nothing is stopped
            // if the view model has already left START_RECORD.
            if (viewModel.recordState.value == RecordState.START_RECORD) {
                viewModel.stopRecording()
            }
        }
    }
    LaunchedEffect(uiState.value) {
        // Keeps the local state in step: once the view model leaves START_RECORD, for example
        // after the 1500 ms stop, a local START_RECORD drops to IDLE.
        if (uiState.value != RecordState.START_RECORD && recordingButtonState.value == RecordState.START_RECORD) {
            recordingButtonState.value = RecordState.IDLE
        }
    }
    val levelState = remember { mutableFloatStateOf(0f) }
    val shouldShowWave = remember { mutableStateOf(false) }
    // The overlay is shown only in CLICK_RECORDING; during a press it stays at alpha 0, so only
    // the text pill is seen.
    LaunchedEffect(recordingButtonState.value) {
        if (recordingButtonState.value == RecordState.CLICK_RECORDING) {
            shouldShowWave.value = true
        } else {
            shouldShowWave.value = false
        }
    }
    val hapticFeedback = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    val animatedAlpha by animateFloatAsState(
        targetValue = if (shouldShowWave.value) 1f else 0f,
        animationSpec = tween(durationMillis = 150),
        label = "wave_enter"
    )
    // Holds the one pending 30-second auto-cancel, which is replaced each time a click recording
    // begins.
    val autoStopJob = remember { mutableStateOf<Job?>(null) }
    // Remembered once, but it reads and writes through the remembered state holders, so every call
    // acts on current values; the cancel button and the timeout share it. Cancelling the job comes
    // last, so when the timeout itself calls this, the earlier steps have already run.
    val cancelClick = remember {
        {
            viewModel.stopRecording()
            shouldShowWave.value = false
            recordingButtonState.value = RecordState.IDLE
            autoStopJob.value?.cancel()
        }
    }
    DisposableEffect(Unit) {
        // When the button leaves composition in any non-idle state, recording is stopped so it
        // does not keep running without its controls.
        onDispose {
            if (recordingButtonState.value != RecordState.IDLE) {
                viewModel.stopRecording()
            }
        }
    }
    LaunchedEffect(uIState.value.volume) {
        // A null volume is treated as silence.
        val level = uIState.value.volume ?: 0f
        levelState.floatValue = level
    }

    // The pill uses recordingSurface only when idle; any active state switches it to surface.
    val barColor = when (recordingButtonState.value) {
        RecordState.IDLE -> AppTheme.colors.recordingSurface
        else -> AppTheme.colors.surface
    }
    val centerWaveColor = when (recordingButtonState.value) {
        RecordState.IDLE -> AppTheme.colors.waveActive
        RecordState.START_RECORD -> AppTheme.colors.waveIdle
        else -> AppTheme.colors.accent
    }
    val waveType = when (recordingButtonState.value) {
        RecordState.CLICK_RECORDING -> VoiceWaveMode.SCROLL
        else -> VoiceWaveMode.CENTER
    }
    Box(modifier = modifier
        .fillMaxSize()
        .height(AddStoryDimens.recordHeight())
        .pointerInput(Unit) {
            // Installed once with key Unit; it reads the state holders through .value, so it
            // always sees the current state.
            detectTapGestures(onPress = {
                if (recordingButtonState.value == RecordState.CLICK_RECORDING) {
                    // In click mode, taps belong to the cancel and finish buttons, so a press here
                    // must not restart recording.
                    return@detectTapGestures
                }
                recordingButtonState.value = RecordState.START_RECORD
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                viewModel.startRecording()
                val triedAwaitRelease = tryAwaitRelease()
                when (triedAwaitRelease) {
                    // tryAwaitRelease returns true on a normal release and false when the gesture
                    // is cancelled.
                    true -> {
                        // If the record job has already ended, for example after the 1500 ms stop,
                        // the release returns to IDLE instead of entering click mode.
                        if (viewModel.recordJob?.isActive == true) {
                            recordingButtonState.value = RecordState.CLICK_RECORDING
                            // The previous timer is cancelled before a new one is armed, so only
                            // the latest click recording can be auto-cancelled.
                            autoStopJob.value?.cancel()
                            autoStopJob.value = scope.launch {
                                delay(30_000L)
                                // Checked again after 30 s because cancel or finish may already
                                // have reset the state; in that case the timer does nothing.
                                if (recordingButtonState.value == RecordState.CLICK_RECORDING) {
                                    cancelClick()
                                }
                            }
                        } else {
                            recordingButtonState.value = RecordState.IDLE
                        }
                    }

                    false -> {
                        // A cancelled press stops recording at once and never enters click mode.
                        viewModel.stopRecording()
                        recordingButtonState.value = RecordState.IDLE
                    }
                }
            })
        }, contentAlignment = Alignment.Center) {
        // 底部文案
        Box(
            modifier = UiHelpers.backgroundRounded(
                28f,
                modifier = CommonShadow.commonShadow(Modifier.padding(horizontal = 4.dp), 28.dp)
                    .height(AddStoryDimens.buttonSize()),
                color = AppTheme.colors.surface,
            )
        ) {
            Row(
                Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(HomeStringIds.home_clone_hold_record),
                    color = AppTheme.colors.onSurface,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                )
            }
        }
        // The wave overlay sits on top of the text pill because the outer Box centres both; its
        // alpha and padding (4.dp toward 0.dp) follow animatedAlpha.
        Box(
            modifier = UiHelpers.backgroundRounded(
                32f, modifier = Modifier
                    .alpha(animatedAlpha)
                    .height(AddStoryDimens.recordHeight())
                    .padding(
                        animatedAlpha.animValueDp(
                            start = 4.dp, end = 0.dp
                        )
                    )
                    .fillMaxSize(), color = barColor
            )
        ) {
            VoiceWaveView(
                modifier = Modifier.fillMaxSize(),
                isRecording = recordingButtonState.value != RecordState.START_RECORD,
                volume = if (recordingButtonState.value == RecordState.START_RECORD) 0 else levelState.floatValue.toInt(),
                color = centerWaveColor,
                mode = waveType,
            )
            // The cancel and finish buttons exist only in click mode, so they cannot be tapped
            // while the overlay is hidden.
            if (recordingButtonState.value == RecordState.CLICK_RECORDING) {
                Box(modifier = Modifier.fillMaxSize()) {
                    Image(
                        painter = UiHelpers.painterResource(AppIcons),
                        contentDescription = "取消",
                        modifier = UiHelpers.backgroundRounded(
                            16f, ClickDebounce.debounceClick(
                                modifier = Modifier.size(64.dp),
                                onClick = { cancelClick() }
                            ).padding(16.dp), color = AppTheme.colors.waveIdle
                        ).padding(4.dp).align(AbsoluteAlignment.CenterLeft),
                        colorFilter = ColorFilter.tint(AppTheme.colors.accent)
                    )
                    // Finish calls finishRecording instead of stopRecording and leaves the
                    // auto-cancel timer running. When that timer fires, its check finds IDLE and
                    // does nothing.
                    Image(
                        painter = painterResource(HomeDrawableIds.icon_finish),
                        contentDescription = "完成",
                        modifier = UiHelpers.backgroundRounded(
                            16f, ClickDebounce.debounceClick(
                                modifier = Modifier.size(64.dp), onClick = {
                                    viewModel.finishRecording()
                                    shouldShowWave.value = false
                                    recordingButtonState.value = RecordState.IDLE
                                }).padding(16.dp), color = AppTheme.colors.accent
                        ).padding(4.dp)
                            .align(AbsoluteAlignment.CenterRight),
                        colorFilter = ColorFilter.tint(AppTheme.colors.surface)
                    )
                }
            }
        }
    }
}
