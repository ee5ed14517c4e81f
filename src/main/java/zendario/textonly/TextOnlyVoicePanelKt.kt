/*
 * Composable voice-only input panel: a weighted spacer takes the leftover height, so the status
 * hint and the ASR button sit at the bottom. The hint text and color follow the current AsrState.
 * The button's click handler is a SpeechInputController built from the panel's callbacks and
 * creator state, so the recording outcome reaches the caller through those callbacks.
 */
package zendario.textonly

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import zendario.state.AsrButtonUiState
import com.callelor.moment.home.HomeStringIds
import app.jalrarel.CreatorUiState
import dimens.AddStoryDimens
import theme.AppTheme
import app.audiocache.UiHelpers
import app.voice2.ASRButton
import app.voice2.AsrBehaviorCallback
import app.voice2.AsrState

/**
 * 纯语音输入面板：ASR 状态提示 + ASRButton
 */
@Composable
fun TextOnlyVoicePanel(
    modifier: Modifier,
    creatorUiState: CreatorUiState?,
    asrButtonUiState: AsrButtonUiState,
    asrBehaviorCallback: AsrBehaviorCallback,
    enabled: Boolean,
    asrState: AsrState,
    onAsrStateChange: (AsrState) -> Unit,
    onInputMethodUsed: (String) -> Unit,
    getLastInputMethod: () -> String?,
    onSwitchToKeyboard: () -> Unit,
    onStoryConfirmed: (String) -> Unit,
    onReportStageChange: (String) -> Unit,
    onReport: ((String, Map<String, Any?>) -> Unit)?
) {
    val context = LocalContext.current

    // Top arrangement has little effect because the weighted Spacer absorbs any spare height;
    // horizontal centering keeps the short hint text centered above the button.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 空间占位
        Spacer(
            modifier = Modifier.weight(1f)
        )

        // ASR 状态提示（录音中/取消中/点击录音中）
        UiHelpers.spacerHeight(12f, Modifier)
        // Only the three recording states get a hint. Every other state yields an empty string, so
        // the Text below still keeps its place but shows nothing.
        val asrStateText = when (asrState) {
            AsrState.PRESS_RECORDING -> stringResource(HomeStringIds.home_asr_btn_pressing_desc)
            AsrState.PRESS_CANCELING -> stringResource(HomeStringIds.home_asr_btn_cancel_desc)
            AsrState.CLICK_RECORDING -> stringResource(HomeStringIds.home_asr_btn_click_desc)
            else -> ""
        }
        // The cancel state is the only one drawn in the warning color; every other state,
        // including those with empty text, uses the secondary text color.
        val asrStateColor = when (asrState) {
            AsrState.PRESS_CANCELING -> AppTheme.colors.warning
            else -> AppTheme.colors.textSecondary
        }
        Text(
            text = asrStateText,
            color = asrStateColor,
            fontSize = 13.sp
        )
        // The same spacerHeight(12f) call before and after the hint gives it equal gaps from the
        // spacer and the button.
        UiHelpers.spacerHeight(12f, Modifier)

        // 语音输入按钮
        ASRButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(AddStoryDimens.buttonHeight()),
            asrButtonUiState = asrButtonUiState,
            enabled = enabled,
            onClick = SpeechInputController(
                asrBehaviorCallback = asrBehaviorCallback,
                onReportStageChange = onReportStageChange,
                onInputMethodUsed = onInputMethodUsed,
                getLastInputMethod = getLastInputMethod,
                onStoryConfirmed = onStoryConfirmed,
                onSwitchToKeyboard = onSwitchToKeyboard,
                onAsrStateChange = onAsrStateChange,
                creatorUiState = creatorUiState
            ),
            onReport = onReport
        )
    }
}
