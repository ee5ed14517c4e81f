package app.comment.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.debounceClick
import app.ui.debugTestTag
import com.callelor.moment.home.HomeStringIds
import icons.AppIcons
import theme.AppTheme

/**
 * Title row of the comment panel: the comment count (nothing while it is loading) and a close
 * button on the right.
 */
@Composable
fun PanelHeader(
    commentCount: Int?,
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.fillMaxWidth().height(52.dp)) {
        if (commentCount != null) {
            Text(
                text = stringResource(HomeStringIds.home_comment_count_format, commentCount),
                modifier = Modifier.align(Alignment.Center),
                color = AppTheme.colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500
            )
        }
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .debugTestTag("comment_panel_close")
                .padding(end = 12.dp)
                .size(32.dp)
                .debounceClick { onClose() },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(AppIcons.close),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = AppTheme.colors.iconTint
            )
        }
    }
}
