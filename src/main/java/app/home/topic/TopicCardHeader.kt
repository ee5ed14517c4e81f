/*
 * Lays out a topic card's header row: a circular 44 dp icon, a column with the title, an optional
 * tag pill and an optional one-line intro, then a trailing arrow. The icon is loaded
 * asynchronously by Coil from a download URL built from the topic's icon URL, or from a bundled
 * drawable when that URL is empty; only the bundled drawable gets a theme tint. The tag pill's
 * fill and text colours are each chosen per app flavor by AppFlavorConfig from two composable
 * colour providers.
 */
package app.home.topic

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.config2.AppFlavorConfig
import coil3.compose.AsyncImage
import colorutil.tint
import com.callelor.moment.common.bean.topic.TopicItem
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds
import coil3.request.ImageRequest
import app.audiocache.UiHelpers.backgroundRounded
import theme.AppTheme

@Composable
internal fun TopicCardHeader(topicItem: TopicItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Read inside the row's composable content because ImageRequest.Builder needs an Android
        // Context.
        val context = LocalContext.current
        // Falls back to the bundled icon when the URL is empty or cannot be converted
        val downImageUrl = if (topicItem.iconUrl.isNotEmpty()) {
            toDownloadUrl(topicItem.iconUrl)
        } else {
            null
        } ?: HomeDrawableIds.home_icon_topic_icon
        // A new request is built on each recomposition of this row and handed to AsyncImage as its
        // model.
        val request = ImageRequest.Builder(context)
            .data(downImageUrl)
            .build()
        // Uses the same isEmpty test as the URL choice above, so a non-empty URL that fails
        // conversion shows the bundled icon without the tint.
        val iconColorTint = if (topicItem.iconUrl.isEmpty()) {
            AppTheme.colors.textPrimary.tint()
        } else {
            null
        }
        // Crop fills the 44 dp circle; the clip covers the surface background and the image drawn
        // after it, while the border strokes its own circle outline.
        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = Modifier
                .size(44.dp)
                .border(1.dp, AppTheme.colors.surface, CircleShape)
                .clip(CircleShape)
                .background(AppTheme.colors.surface),
            colorFilter = iconColorTint,
            contentScale = ContentScale.Crop,
        )
        // Weighted so the column gets the width left after the fixed-size icon and arrow; its
        // full-width title row then stretches it to that width, keeping the arrow at the row's
        // end.
        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .wrapContentHeight()
                .weight(1f, fill = false),
        ) {
            // The title's non-filling weight lets it shrink and ellipsize so a tag stays visible
            // beside it on one line, while a short title keeps the tag right after it.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = topicItem.title,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = AppTheme.colors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500,
                    softWrap = false,
                    modifier = Modifier.weight(1f, fill = false)
                )
                // Copied to a local so the isNullOrBlank check lets it be used as a non-null
                // String below; a null, empty or whitespace-only tag shows no pill.
                val tagValue = topicItem.tag
                if (!tagValue.isNullOrBlank()) {
                    // The pill is 20 dp tall with its text centred, and its width wraps the tag
                    // text plus 6 dp on each side.
                    Box(
                        modifier = backgroundRounded(
                            color = AppFlavorConfig.runByFlavorComposable(TopicCardHeaderTextColor.INSTANCE as @Composable () -> Color, TopicCardHeaderSecondaryColor.INSTANCE as @Composable () -> Color),
                            radius = 6f,
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .height(20.dp)
                                .wrapContentWidth(),
                        ).padding(horizontal = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The text colour comes from a different provider pair than the pill's
                        // fill, so each flavor can set the two separately.
                        Text(
                            text = tagValue,
                            color = AppFlavorConfig.runByFlavorComposable(TopicCardHeaderTagColor.INSTANCE as @Composable () -> Color, TopicCardHeaderIconColor.INSTANCE as @Composable () -> Color),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
            // A blank intro is left out entirely, so the title alone is centred against the icon
            // instead of sitting above an empty line.
            if (topicItem.briefIntro.isNotBlank()) {
                Text(
                    text = topicItem.briefIntro,
                    color = AppTheme.colors.textSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Start,
                    softWrap = false,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 2.dp),
                )
            }
        }
        // The arrow always uses the textPrimary tint, unlike the icon, whose tint depends on
        // whether an icon URL was given.
        Image(
            painter = painterResource(HomeDrawableIds.home_icon_topic_arrow),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 20.dp)
                .size(16.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary),
        )
    }
}
