package app.home.topic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.story.feed.GraphicsAlphaLazyRowLambda
import theme.AppTheme

/** One cover placeholder of a topic card's skeleton row (9:16, as the covers), drawn at [alpha]. */
fun TopicSkeletonContentLambda(alpha: Float): @Composable LazyItemScope.(Int) -> Unit = {
    Box(
        Modifier.width(96.dp).aspectRatio(9f / 16f)
            .graphicsLayer(GraphicsAlphaLazyRowLambda(alpha, 0))
            .background(AppTheme.colors.surface, RoundedCornerShape(8.dp))
    )
}
