package voice.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.callelor.moment.common.bean.dubbing.VoiceItem
import theme.AppTheme

/** The voice's tags (gender, age group, then its show tags), one small chip each. */
@Composable
fun VoiceItem.ActionLabels() {
    (listOfNotNull(gender, ageGroup) + showTags.orEmpty()).filter { it.isNotBlank() }.forEach { label ->
        Text(
            text = label,
            modifier = Modifier
                .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(4.dp))
                .padding(horizontal = 6.dp, vertical = 2.dp),
            color = AppTheme.colors.textSecondary,
            fontSize = 11.sp
        )
    }
}
