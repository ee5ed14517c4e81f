package app.comment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** The grey placeholder of one comment while the list loads: avatar and a text bar. */
@Composable
fun CommentWidget() {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(Modifier.size(32.dp).background(AppTheme.colors.surfaceVariant, CircleShape))
        Box(Modifier.padding(start = 8.dp).width(160.dp).height(14.dp).background(AppTheme.colors.surfaceVariant, RoundedCornerShape(4.dp)))
    }
}

/** CommentWidget's restart: composes it again. */
@Composable
fun recomposeWidget(changed: Int): Any {
    CommentWidget()
    return Unit
}
