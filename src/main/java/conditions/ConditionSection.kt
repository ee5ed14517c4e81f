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
