/*
 * Draws one story cell of a topic card: a rounded 9:16 tile with the story's first image cropped
 * to fill it, a gradient mask along the bottom, and the like count in the bottom-end corner. The
 * caller fixes only the width, and the height follows from the aspect ratio. A show report goes
 * out when a story first lands in this slot, and a debounced tap forwards to onStoryItemClick.
 */
package app.home.topic

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds
import widget.MaskView
import app.ui.debounceClick
import app.ui.debugTestTag
import coil3.request.ImageRequest
import shadow.TextShadowStyle
import theme.AppTheme

@Composable
fun TopicCardStoryItem(
    story: BaseStory,
    width: Dp,
    topicId: String,
    topicTitle: String,
    onStoryItemClick: () -> Unit
) {
    // Keyed on storyId, so recomposition doesn't repeat the report, but a different story in the
    // same slot reports again.
    LaunchedEffect(story.storyId) {
        app.home.topic.TopicGroupShowReporter(topicId, topicTitle, story).report()
    }
    // The height comes from the width at 9:16, so width 90.dp gives a 160.dp tall tile; the clip
    // rounds the corners of every child drawn inside.
    Box(
        modifier = Modifier
            .width(width)
            .aspectRatio(9f / 16f)
            .clip(RoundedCornerShape(8.dp))
            .debugTestTag("inspire_topic_work_cell")
            .debounceClick {
                onStoryItemClick()
            },
        contentAlignment = Alignment.TopStart
    ) {
        val context = LocalContext.current
        val coverImage = story.images.firstOrNull()
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(coverImage?.url.toDownloadUrl())
                .build(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Because it is drawn after the image and before the like row, it covers the image's lower
        // 64.dp and sits beneath the icon and count.
        MaskView(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .align(Alignment.BottomEnd),
            topColor = AppTheme.colors.maskStart,
            bottomColor = AppTheme.colors.maskEnd
        )
        // The padding is applied before the alignment, so the row sits 8.dp in from both the
        // bottom and end edges.
        Row(
            modifier = Modifier
                .padding(
                    end = 8.dp,
                    bottom = 8.dp
                )
                .align(Alignment.BottomEnd),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(HomeDrawableIds.home_icon_topic_like),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            // The raw like number is shown as it is, with no abbreviation or grouping.
            Text(
                text = story.likes.toString(),
                modifier = Modifier.padding(start = 2.dp),
                color = AppTheme.colors.likeTextColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.W500,
                style = TextShadowStyle()
            )
        }
    }
}
