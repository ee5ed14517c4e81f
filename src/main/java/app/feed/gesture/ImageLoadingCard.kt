package app.feed.gesture

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.compose.widget.LoadingIcon
import theme.AppTheme

/**
 * The spinning loading mark drawn over a page's placeholder skeleton, centred in a column
 * [containerWidth] wide.
 */
@Composable
fun ImageLoadingCard(containerWidth: Dp) {
    Box(
        modifier = Modifier.width(containerWidth).fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        LoadingIcon(color = AppTheme.colors.textSecondary)
    }
}
