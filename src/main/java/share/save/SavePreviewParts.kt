package share.save

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics2.AppLogEventBuilder
import app.ui.debounceClick
import app.ui.debugTestTag
import coil3.compose.AsyncImage
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

/** Reports that the save sheet was shown; a blank request id is left out. */
internal fun PreviewEffect(storyId: String, userId: String, reqId: String?) {
    AppLogEventBuilder.create("download_panel_show").apply {
        putString("group_id", storyId)
        putString("author_id", userId)
        reqId?.takeIf { it.isNotBlank() }?.let { putString("req_id", it) }
        reportAsync()
    }
}

/** One option of the save sheet: a 3:4 preview with its title; a video card shows a play mark. */
@Composable
internal fun PreviewCard(
    url: String?,
    title: String,
    isSelected: Boolean,
    shape: Dp,
    innerShape: Dp,
    testTag: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isVideo: Boolean = false,
) {
    Column(
        modifier = modifier.debugTestTag(testTag).debounceClick { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SelectableFrame(isSelected, shape, innerShape, Modifier.fillMaxWidth().aspectRatio(3f / 4f)) {
            AsyncImage(model = url, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            if (isVideo) {
                Icon(
                    painter = painterResource(HomeDrawableIds.icon_play_filled),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center).size(32.dp),
                    tint = AppTheme.colors.white
                )
            }
        }
        Text(text = title, modifier = Modifier.padding(top = 8.dp), color = AppTheme.colors.textPrimary, fontSize = 14.sp)
    }
}

/** The images option when a story has several images: up to four previews side by side. */
@Composable
internal fun MultiImagePreviewSection(
    story: BaseStory,
    imageCount: Int,
    isSelected: Boolean,
    shape: Dp,
    innerShape: Dp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.debugTestTag("share_save_multi_image_option").debounceClick { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SelectableFrame(isSelected, shape, innerShape, Modifier.fillMaxWidth().aspectRatio(4f / 3f)) {
            Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                story.images.take(4).forEach { image ->
                    AsyncImage(
                        model = image.url?.toDownloadUrl(),
                        contentDescription = null,
                        modifier = Modifier.weight(1f).fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
        Text(
            text = stringResource(HomeStringIds.home_share_save_image_count, imageCount),
            modifier = Modifier.padding(top = 8.dp),
            color = AppTheme.colors.textPrimary,
            fontSize = 14.sp
        )
    }
}

@Composable
private fun SelectableFrame(
    isSelected: Boolean,
    shape: Dp,
    innerShape: Dp,
    modifier: Modifier,
    content: @Composable androidx.compose.foundation.layout.BoxScope.() -> Unit
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(shape))
            .border(2.dp, if (isSelected) AppTheme.colors.primary else AppTheme.colors.transparent, RoundedCornerShape(shape))
            .padding(5.dp)
            .clip(RoundedCornerShape(innerShape))
            .background(AppTheme.colors.placeholder),
        content = content
    )
}
