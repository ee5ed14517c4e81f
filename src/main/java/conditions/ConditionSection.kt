package conditions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

/** One condition of account deletion: a bold title over its paragraphs. */
@Composable
fun ConditionSection(title: String, paragraphs: List<String>) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = title, color = AppTheme.colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.W600)
        paragraphs.forEach {
            Text(text = it, color = AppTheme.colors.textSecondary, fontSize = 14.sp)
        }
    }
}

/** A preview of one condition with a sample paragraph. */
@androidx.compose.ui.tooling.preview.Preview
@Composable
fun ConditionSectionPreview() {
    ConditionSection(title = "账号处于安全状态", paragraphs = listOf("近期账号无异常登录记录。"))
}

/** ConditionSectionPreview's restart: composes it again. */
@Composable
fun recomposeSection(changed: Int): Any {
    ConditionSectionPreview()
    return Unit
}
