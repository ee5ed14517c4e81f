/*
 * Shows a bottom-sheet overlay where the user reads a prompt aloud, records it, then waits while
 * the recording is uploaded and cloned. The CloneVoiceViewModel record and upload state flows
 * choose the status line and the hint, and decide whether the record button appears. A progress
 * number animates only while busy. The view model gets the text data on entry, handles message and
 * upload-state changes itself, and is reset by RecordingDisposer when the overlay leaves
 * composition.
 */
package app.valnetro

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.debounceClick
import com.callelor.moment.common.bean.dubbing.CloneAudioTextData
import com.callelor.moment.home.R
import icons.AppIcons
import kotlinx.coroutines.launch
import app.lazy.BaseOverlayEx
import painters.toPainter
import app.recording.RecordingButton
import shadow.commonTopShadow
import theme.AppTheme
import app.zendario.ZendaRioViewModel
import overlay.OverlayTransition

/**
 * 克隆音色覆盖层
 *
 * 布局结构（从上到下）：
 * 1. 关闭按钮：右上角
 * 2. 状态文本 + 朗读文本
 * 3. 底部：录音提示 + 录音按钮
 *
 * @param audioTextData 克隆音色文本数据
 * @param onDismiss 关闭回调
 */
@Composable
fun CloneVoiceOverlay(
    audioTextData: CloneAudioTextData,
    source: String = "",
    trackInfo: ZendaRioViewModel? = null,
    onDismiss: () -> Unit,
    viewModel: CloneVoiceViewModel = viewModel()
) {
    val uiState by viewModel.uiStateFlow.collectAsState()
    val recordState by viewModel.recordStateFlow.collectAsState()
    // Any state other than IDLE counts as recording for the status text, including the canceling
    // state.
    val isRecording = recordState != RecordState.IDLE

    val uploadState = uiState.uploadState

    // 上传、克隆或轮询结果期间
    val isBusy = uploadState == UploadState.UPLOADING ||
            uploadState == UploadState.CLONING ||
            uploadState == UploadState.POLLING

    // Only IDLE and FAILED let the user record again; in any other upload state the hint is blank
    // and the record button is hidden.
    val isCloneTerminal = uploadState == UploadState.IDLE ||
            uploadState == UploadState.FAILED

    // Lets the upload-state effect below call the latest onDismiss without restarting when the
    // caller passes a new lambda.
    val currentOnClose by rememberUpdatedState(onDismiss)

    // Keyed on isBusy so the lambda sees the current busy flag; a stale copy would skip cancelling
    // a running clone.
    val handleClose: () -> Unit = remember(viewModel, isBusy, onDismiss) {
        {
            viewModel.reportEvent("close")
            if (isBusy) {
                val path = viewModel.audioFilePath
                // Cancelling needs the recorded file path; with no path, closing while busy only
                // dismisses.
                if (path != null) {
                    viewModel.cloneJob?.cancel()
                    // The cancel call runs in viewModelScope, not a composition scope, so it can
                    // still finish after the overlay is dismissed and its effects are cancelled.
                    viewModel.viewModelScope.launch { viewModel.cancelClone(path) }
                }
            }
            onDismiss()
        }
    }

    // Runs again whenever a different data object arrives, and passes the current source and
    // trackInfo with it.
    LaunchedEffect(audioTextData) { viewModel.setCloneData(audioTextData, source, trackInfo) }
    // Reports the show event once each time the overlay enters composition; nothing is sent when
    // trackInfo is null.
    LaunchedEffect(Unit) { trackInfo?.reportShow(source) }

    // 退出清理
    DisposableEffect(Unit) { RecordingDisposer(viewModel) }

    // Progress runs from 0 to 100 and appears as an integer in the status text; toInt truncates,
    // so 57.9 shows as 57.
    val progressAnim = remember { Animatable(0f) }
    val progress by progressAnim.asState()

    // Becoming busy starts the climb toward 100. Leaving busy cancels it and snaps back to 0, so
    // the next upload starts from zero.
    LaunchedEffect(isBusy) {
        if (isBusy) progressAnim.animateTo(100f) else progressAnim.snapTo(0f)
    }
    // Both effects restart on each new value and forward it to the view model; the latest close
    // callback goes along with every upload state.
    LaunchedEffect(uiState.message) { viewModel.onMessageChanged(uiState.message, uploadState) }
    LaunchedEffect(uploadState) { viewModel.onUploadStateChanged(uploadState, currentOnClose) }

    // Back presses do not dismiss the overlay; an outside tap goes through handleClose, so it
    // reports and cancels just like the close button.
    BaseOverlayEx(
        dismissOnClickOutside = true,
        dismissOnBack = false,
        transition = OverlayTransition.SLIDE_BOTTOM_IN_FADE_OUT,
        alignment = Alignment.BottomCenter,
        onDismissAction = handleClose
    ) {
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxWidth()
                .fillMaxHeight()
                .commonTopShadow(24.dp)
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(AppTheme.colors.surface)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 16.dp)
            ) {
                // debounceClick sits before the background and padding, so the whole 28dp circle
                // takes clicks, not just the padded icon.
                Image(
                    painter = AppIcons.IcClose.toPainter(), contentDescription = "关闭",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(28.dp)
                        .debounceClick { handleClose() }
                        .background(AppTheme.colors.iconBackground, CircleShape)
                        .padding(6.dp),
                    colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary)
                )
            }

            // Branches are checked in order: busy wins, then failed, then recording. For example,
            // FAILED while recordState is CLICK_RECORDING shows the failed text.
            val statusText = when {
                isBusy -> stringResource(R.string.home_clone_verifying, progress.toInt())
                uploadState == UploadState.FAILED -> stringResource(R.string.home_clone_verify_failed)
                isRecording -> stringResource(R.string.home_clone_recording)
                else -> stringResource(R.string.home_clone_please_read)
            }

            Text(
                text = statusText,
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .align(Alignment.CenterHorizontally),
                color = AppTheme.colors.textPrimary,
                fontSize = 24.sp, fontWeight = FontWeight.W600,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Spacer weights 1 and 3 split the leftover height 1:3 around the prompt; 400dp
                // free gives 100dp above and 300dp below.
                Box(Modifier.fillMaxWidth().weight(1f))
                val audioText = uiState.audioTextData?.audioText ?: ""
                Text(
                    text = audioText,
                    color = AppTheme.colors.textPrimary,
                    fontSize = 24.sp, fontWeight = FontWeight.W500,
                    lineHeight = 36.sp,
                )
                Box(Modifier.fillMaxWidth().weight(3f))
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The hint shows only while the record button can appear; IDLE and any other
                // unlisted RecordState give an empty hint.
                val hintText = if (!isCloneTerminal) "" else when (recordState) {
                    RecordState.CLICK_RECORDING -> stringResource(R.string.home_asr_btn_click_desc)
                    RecordState.PRESS_RECORDING -> stringResource(R.string.home_asr_btn_pressing_desc)
                    RecordState.PRESS_CANCELING -> stringResource(R.string.home_asr_btn_cancel_desc)
                    else -> ""
                }
                Text(
                    text = hintText,
                    color = AppTheme.colors.textSecondary,
                    fontSize = 13.sp, fontWeight = FontWeight.W500
                )
                // The box keeps its 80dp height even when the button is hidden, so the layout
                // above does not shift.
                Box(
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .height(80.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    if (isCloneTerminal) RecordingButton(Modifier.padding(horizontal = 8.dp), viewModel)
                }
            }
        }
    }
}
