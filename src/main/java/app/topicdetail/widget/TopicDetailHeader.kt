/*
 * Renders a topic detail header with a bold title above a description that expands beyond four
 * lines. When the banner is enabled and has an image URL, it adds a clickable banner with rounded
 * corners. Showing the banner logs a "banner_show" analytics event once per topic id. Taps pass
 * through a debounced click to the caller's onBannerClick.
 */
package app.topicdetail.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.callelor.moment.common.bean.topic.BannerItem
import com.callelor.moment.common.upload.toDownloadUrl
import app.analytics2.AppLogEventBuilder
import app.audiocache.clipRounded
import app.compose.widget.ExpandableText
import app.ui.debounceClick
import theme.AppTheme

@Composable
fun TopicDetailHeader(
    topicId: String,
    title: String,
    description: String,
    showBanner: Boolean,
    banner: BannerItem?,
    onBannerClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 24.dp, end = 8.dp, bottom = if (description.isBlank()) 16.dp else 12.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
        ) {
            Text(
                text = title,
                color = AppTheme.colors.primaryText,
                fontSize = 24.sp,
                fontWeight = FontWeight.W600
            )
            ExpandableText(
                modifier = Modifier.padding(top = 12.dp),
                content = description,
                maxLines = 4
            )
        }
        // The banner renders only when showBanner is true and banner has a non-blank imageUrl. A
        // null banner makes the safe call yield null, which isNullOrBlank treats as blank, so the
        // whole block is skipped.
        if (showBanner && !banner?.imageUrl.isNullOrBlank()) {
            // Keyed on topicId, so the event is sent when the banner enters composition and again
            // only if topicId changes, not on every recomposition.
            LaunchedEffect(topicId) {
                AppLogEventBuilder.create("banner_show", "current_page", "topic_detail")
                    .also { it.putString("banner_id", "") }
                    .also { it.putString("topic_id", topicId) }
                    .reportAsync()
            }
            val clickMod = Modifier.Companion
                .padding(top = 24.dp).fillMaxWidth().aspectRatio(5.609375f)
                .debounceClick {
                    onBannerClick()
                }
            Box(modifier = clickMod.clipRounded(12f)) {
                AsyncImage(
                    model = toDownloadUrl(banner?.imageUrl!!),
                    contentDescription = null,
                    modifier = Modifier.Companion.fillMaxSize(),
                    contentScale = ContentScale.Companion.FillBounds,
                )
            }
        }
    }
}
