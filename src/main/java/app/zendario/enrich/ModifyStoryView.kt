package app.zendario.enrich

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.jalrarel.CreatorUiState
import app.ui.debounceClick
import app.ui.debugTestTag
import app.voice2.AsrBehaviorCallback
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme
import ui.toast.ToastUtils
import app.locale.LocaleStrings
import zendario.state.AsrButtonUiState

/**
 * The story card's modify mode: the story text in an editor, with voice input through
 * [asrBehaviorCallback]. Confirm checks the creator's length limits, hands the text to
 * [onStoryContentUpdate] and goes back to the overview ([onBack]); cancel only goes back.
 */
@Composable
fun ModifyStoryView(
    modifier: Modifier = Modifier,
    index: Int,
    storyContent: String,
    asrButtonUiState: AsrButtonUiState,
    asrBehaviorCallback: AsrBehaviorCallback,
    starGenerateRiskDesc: String,
    creatorUiState: CreatorUiState?,
    onEvent: ((String, Map<String, Any>) -> Unit)?,
    onStoryContentUpdate: (String) -> Unit,
    onBack: () -> Unit,
    onStoryRemodify: () -> Unit,
    onTextChanged: (String) -> Unit,
    textProvider: () -> String?,
) {
    var text by remember(index, storyContent) { mutableStateOf(textProvider() ?: storyContent) }
    var listening by remember { mutableStateOf(false) }
    val maxLength = creatorUiState?.maxTextLength ?: Int.MAX_VALUE
    val minLength = creatorUiState?.minTextLength ?: 0
    Column(modifier = modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        BasicTextField(
            value = text,
            onValueChange = { text = it; onTextChanged(it) },
            modifier = Modifier.fillMaxWidth().debugTestTag("story_modify_text_field"),
            textStyle = TextStyle(color = AppTheme.colors.textPrimary, fontSize = 17.sp, lineHeight = 24.sp)
        )
        if (starGenerateRiskDesc.isNotBlank()) {
            Text(text = starGenerateRiskDesc, color = AppTheme.colors.textWarning, fontSize = 14.sp)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            ModifyStoryButton(stringResource(if (listening) HomeStringIds.home_asr_btn_click_desc else HomeStringIds.home_asr_btn_desc)) {
                if (listening) {
                    asrBehaviorCallback.onStop()
                } else {
                    onEvent?.invoke("asr_click", emptyMap())
                    asrBehaviorCallback.onFinish { result ->
                        text = (text + result).take(maxLength)
                        onTextChanged(text)
                        listening = false
                    }
                    asrBehaviorCallback.onStart()
                }
                listening = !listening
            }
            ModifyStoryButton(stringResource(CommonStrings.common_cancel)) { onBack() }
            ModifyStoryButton(stringResource(CommonStrings.common_confirm)) {
                when {
                    text.length > maxLength -> ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_story_text_upper_limit))
                    text.length < minLength -> ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_story_text_lower_limit, minLength))
                    else -> {
                        onStoryContentUpdate(text)
                        onBack()
                    }
                }
            }
        }
    }
}

@Composable
private fun ModifyStoryButton(label: String, onClick: () -> Unit) {
    Text(
        text = label,
        modifier = Modifier
            .background(AppTheme.colors.fillSecondary, RoundedCornerShape(60.dp))
            .debounceClick(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 7.dp),
        color = AppTheme.colors.textPrimary,
        fontSize = 15.sp
    )
}
