package storycard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.widget.LoadingIcon
import app.ui.debounceClick
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.R

/**
 * Full-page placeholders of a story pager. Each keeps [bottomPadding] clear for the bottom bar.
 */
@Composable
fun StoryFeedEmptyCard(bottomPadding: Dp, onRefresh: () -> Unit) {
    FeedMessageCard(bottomPadding, stringResource(R.string.home_feed_no_data), onRefresh)
}

@Composable
fun StoryFeedErrorCard(bottomPadding: Dp, message: String, onRetry: () -> Unit) {
    FeedMessageCard(bottomPadding, message, onRetry)
}

@Composable
fun StoryFeedLoadingCard(bottomPadding: Dp) {
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black).padding(bottom = bottomPadding),
        contentAlignment = Alignment.Center
    ) {
        LoadingIcon(color = Color.White)
    }
}

@Composable
private fun FeedMessageCard(bottomPadding: Dp, message: String, onAction: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black).padding(bottom = bottomPadding),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(text = message, color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
            Text(
                text = stringResource(CommonStrings.common_retry),
                color = Color.White,
                fontSize = 14.sp,
                modifier = Modifier
                    .background(Color.White.copy(alpha = 0.15f), RoundedCornerShape(18.dp))
                    .debounceClick { onAction() }
                    .padding(horizontal = 24.dp, vertical = 8.dp)
            )
        }
    }
}
