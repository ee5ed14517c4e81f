package notification.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.callelor.moment.home.R as HomeR
import theme.AppTheme

/**
 * 通知列表为空时的占位行
 */
@Composable
fun NotificationEmptyItem() {
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 120.dp), contentAlignment = Alignment.Center) {
        Text(text = stringResource(HomeR.string.home_notification_no_notifications), color = AppTheme.colors.textSecondary, fontSize = 17.sp, fontWeight = FontWeight.W500)
    }
}
