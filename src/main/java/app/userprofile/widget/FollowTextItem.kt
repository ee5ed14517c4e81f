package app.userprofile.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.debounceClick
import theme.AppTheme

/** One count of the profile header (好友 / 关注 / 粉丝): the number, then its label; a tap opens the list. */
@Composable
fun FollowTextItem(count: Int, label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.debounceClick(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = count.toString(), color = AppTheme.colors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.W600)
        Text(text = label, color = AppTheme.colors.textSecondary, fontSize = 12.sp)
    }
}
