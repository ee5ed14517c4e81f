package zendario.velronix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.config.UiConfigReader
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

@Composable
private fun QuestionTextContent(
    modifier: Modifier = Modifier,
    questionTitle: String,
    questionExample: String,
) {
    BoxWithConstraints(
        modifier = modifier
    ) {
        val density = LocalDensity.current
        val maxHeightPx = with(density) { maxHeight.toPx() }
        // These line heights and the spacing must match the lineHeight values and the 16.dp Spacer
        // below, or the line budgets drift from what is actually drawn.
        val titleLineHeightPx = with(density) { 30.sp.toPx() }
        val descLineHeightPx = with(density) { 25.5.sp.toPx() }
        val spacingPx = with(density) { 16.dp.toPx() }

        // Step 1: 预估最多显示几行标题（用于初始渲染）
        val estimatedMaxTitleLines = if (questionExample.isNotEmpty()) {
            ((maxHeightPx - descLineHeightPx - spacingPx) / titleLineHeightPx)
                .toInt().coerceAtLeast(1)
        } else {
            (maxHeightPx / titleLineHeightPx).toInt().coerceAtLeast(1)
        }

        // Step 2: 记录标题实际占用的行数
        var actualTitleLines by remember { mutableIntStateOf(1) }

        // Step 3: 基于实际标题行数，计算示例文本最多显示几行
        val actualMaxExampleLines = if (questionExample.isNotEmpty()) {
            // Example at 1x density: maxHeight 200px with a 2-line title gives used 60+16=76, so
            // (200-76)/25.5 = 4.86, which becomes 4 example lines. At least one line is always
            // kept, even if it overflows.
            val usedHeight = actualTitleLines * titleLineHeightPx + spacingPx
            ((maxHeightPx - usedHeight) / descLineHeightPx)
                .toInt().coerceAtLeast(1)
        } else 0

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = UiConfigReader.getQuestionDescription(),
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal,
                    color = AppTheme.colors().textSecondary,
                    lineHeight = 25.5.sp
                ),
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = questionTitle,
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = AppTheme.colors().textPrimary,
                    lineHeight = 30.sp
                ),
                maxLines = estimatedMaxTitleLines,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = { result ->
                    if (actualTitleLines != result.lineCount) {
                        // Writing state here triggers a recomposition, so the example budget
                        // follows the real title height. The inequality check stops repeated
                        // writes when the count is unchanged. The count cannot exceed
                        // estimatedMaxTitleLines, because that value caps maxLines.
                        actualTitleLines = result.lineCount
                    }
                }
            )

            // The example spacer and text are emitted only for non-empty input, matching the
            // smaller deduction used in the title estimate.
            if (questionExample.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    stringResource(HomeStringIds.home_ai_example_hint, questionExample),
                    style = TextStyle(
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Normal,
                        color = AppTheme.colors().textSecondary,
                        lineHeight = 25.5.sp
                    ),
                    maxLines = actualMaxExampleLines,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
