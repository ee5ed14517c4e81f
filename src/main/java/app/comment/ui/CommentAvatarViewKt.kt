/*
 * Shows a circular avatar that Coil loads asynchronously from whatever model the caller passes,
 * with a 0.5dp theme-coloured ring. The size comes entirely from the caller's modifier.
 */
package app.comment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import theme.AppTheme

@Composable
fun CommentAvatarView(
    model: Any?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null
) {
    // The border is drawn before the clip, so the ring sits on the circle's edge while the clip
    // keeps the content round.
    Box(
        modifier = modifier
            .border((0.5).dp, AppTheme.colors.border, CircleShape)
            .clip(CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // fillMaxSize gives the image the box's size, and Crop fills it while keeping the aspect
        // ratio. The surfaceVariant background shows until an image is drawn.
        AsyncImage(
            model = model,
            contentDescription = contentDescription,
            contentScale = ContentScale.Crop,
            filterQuality = FilterQuality.Medium,
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.surfaceVariant)
                .clip(CircleShape)
        )
    }
}
