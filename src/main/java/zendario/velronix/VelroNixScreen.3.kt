package zendario.velronix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text

import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.page.zendario.data.VelroNixUiState
import com.callelor.moment.home.page.zendario.data.QuestionItem
import app.audiocache.clipRounded
import shadow.commonShadow
import theme.AppTheme
import com.callelor.moment.home.HomeStringIds

// ── Question Card ──────────────────────────────────────────────

@Composable
fun QuestionCard(
    index: Int,
    state: VelroNixUiState,
    onAction: () -> Unit,
    onImageAction: () -> Unit,
    onOtherAction: () -> Unit,
    onTextChange: (QuestionItem.TextQuestion, String?) -> Unit,
    isEnabled: Boolean = false,
) {
    // getOrNull turns an index outside the list, negative included, into null, so a bad or
    // not-yet-loaded index falls through to the loading placeholder instead of throwing.
    val question = state.questions.getOrNull(index)
    // The answer is looked up by the question's id rather than by index, so it stays null both
    // when the question is missing and when nothing has been answered yet.
    val answer = question?.let { state.answers[it.questionId] }
    // Comparing with true folds a null answer into false, so hasAnswer is never null.
    val hasAnswer = answer?.hasContent == true
    val isFirstQuestion = index == 0
    // Only the text branch passes this on; image questions ignore any safety error stored for
    // their id.
    val safetyError = question?.let { state.safetyErrors[it.questionId] }

    // Text questions use onAction and onTextChange, while image questions use onImageAction and
    // onOtherAction instead.
    when (question) {
        is QuestionItem.TextQuestion -> {
            // The surface background comes after the clip modifier in the chain, so it is drawn
            // inside whatever clip that modifier applies.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .commonShadow(24.dp)
                    .clipRounded(24.dp)
                    .background(AppTheme.colors.surface),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val textValue = answer?.textContent
                // Skipping needs all three conditions: the question is optional, it is the last
                // loaded one, and no more questions will arrive. For example, with 3 questions and
                // index 2 optional and hasMoreQuestions false, canSkip is true; if
                // hasMoreQuestions were true it would be false.
                val canSkip = !question.isRequired &&
                    index == state.questions.size - 1 &&
                    !state.hasMoreQuestions
                // Switching is offered only on the first question, and only while the state allows
                // switching and is not locked.
                TextQuestionContent(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 20.dp),
                    question = question,
                    example = question.example,
                    textValue = textValue,
                    hasAnswer = hasAnswer,
                    isFirstQuestion = isFirstQuestion,
                    canSwitchQuestion = state.canSwitchQuestion && !state.isLocked && isFirstQuestion,
                    canSkip = canSkip,
                    safetyError = safetyError,
                    onAction = onAction,
                    // 携带当前已填写的文本回调
                    onTextChange = remember(onTextChange, question, textValue) {
                        { onTextChange(question, textValue) }
                    },
                    isEnabled = isEnabled,
                )
            }
        }
        is QuestionItem.ImageQuestion -> {
            val imagePath = answer?.localImagePath ?: answer?.imageUrl?.toDownloadUrl()
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Unlike the text card, this branch adds no shadow, clip or background around the
                // content.
                ImageQuestionContent(
                    question = question,
                    example = question.example,
                    imagePath = imagePath,
                    hasAnswer = hasAnswer,
                    onAction = onImageAction,
                    onOtherAction = onOtherAction,
                    isEnabled = isEnabled,
                )
            }
        }
        null -> {
            // 问题尚未加载，显示占位
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .commonShadow(24.dp)
                    .clipRounded(24.dp)
                    .background(AppTheme.colors.surface),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(HomeStringIds.home_ai_loading),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 16.sp
                )
            }
        }
    }
}

// ── Question Text Content ───────────────────────────────────────

@Composable
private fun QuestionTextContent(
    modifier: Modifier = Modifier,
    questionText: String,
    example: String,
) {
    // 左对齐，垂直方向略偏上
    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = BiasAlignment(-1f, -0.2f)
    ) {
        Column {
            Text(text = questionText)
            // The example line is placed directly under the question text in the same column.
            Text(text = example)
        }
    }
}
