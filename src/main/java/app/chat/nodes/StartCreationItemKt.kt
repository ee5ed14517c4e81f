package app.chat.nodes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import app.zendario.state.CreationItem
import app.compose.widget.SafeSelectionContainer
import app.context.ImageRequestFactory
import app.deeplink.DensityUtils
import app.ui.ComposeUtils
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.data.RoleItem
import image.DownloadModelProvider
import theme.AppTheme
import java.util.UUID
import kotlin.math.floor
import kotlin.math.min

/**
 * Draws a 34dp-high row with the style icon and then the style name, sized to its content width.
 */
@Composable
private fun QuateVikBox(item: QuateVikItem) {
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .height(34.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        val iconUrl = toDownloadUrl(item.style_icon)
        // The request is remembered per URL, so recomposition reuses it until the icon URL
        // changes. The URL is derived even when style_icon is null or empty, but the request is
        // only used in the branch below.
        val imageRequest = remember(iconUrl) { ImageRequestFactory.getCommonImageRequest(url = iconUrl) }
        // A null or empty style_icon falls back to the local message-style drawable, tinted with
        // the theme icon color.
        if (!item.style_icon.isNullOrEmpty()) {
            AsyncImage(
                model = imageRequest,
                contentDescription = null,
                modifier = Modifier.size(24.dp).aspectRatio(1f).clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop
            )
        } else {
            val iconPainter = painterResource(com.callelor.moment.home.HomeDrawableIds.icon_msg_style)
            Icon(
                painter = iconPainter,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.iconTint
            )
        }

        Spacer(modifier = Modifier.width(6.dp))

        // Only a null name falls back to the localized default style label. An empty string is
        // shown as it is.
        val styleName = item.style_show_name ?: stringResource(HomeStringIds.home_ai_default_style)
        Text(
            text = styleName,
            color = AppTheme.colors.titleColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Lays the reference images out as rows of fixed 64dp tiles, with as many per row as the measured
 * width allows.
 */
@Composable
private fun ReferImageGrid(list: List<RoleItem>) {
    // Starts at three columns until the first size measurement arrives. Writing the state then
    // recomposes the grid with the measured count.
    val columnsState = remember { mutableIntStateOf(3) }
    val columnCount = columnsState.intValue
    // Ceiling division gives the number of rows. For example, 7 items in 3 columns gives (7 + 2) /
    // 3 = 3 rows. An empty list gives 0 rows and draws nothing.
    val rowCount = (list.size + columnCount - 1) / columnCount
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { size ->
                // Number of 64dp items that fit into the measured width
                val itemSizePx = DensityUtils.getDp2px(64)
                // Flooring keeps only whole tiles, and coerceAtLeast(1) stops a very narrow width
                // from giving zero columns and a division by zero above. For example, a width of
                // 1000px with tiles of 168px gives 5.95, floored to 5.
                val cols = floor(size.width / itemSizePx).toInt().coerceAtLeast(1)
                columnsState.intValue = cols
            }
            .wrapContentHeight(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        for (row in 0 until rowCount) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each row takes the next slice of the list, using the current column count.
                val start = row * columnsState.intValue
                // The last row may be partial. With 7 items and 3 columns, row 2 covers start 6 to
                // end min(9, 7) = 7, so it holds one tile.
                val end = min(start + columnsState.intValue, list.size)
                for (i in start until end) {
                    val item = list[i]
                    ReferImageItem(item)
                }
            }
        }
    }
}

/**
 * Draws one 64dp rounded tile: the image cropped to fill it, with a gradient strip and name label
 * along its bottom edge.
 */
@Composable
private fun ReferImageItem(item: RoleItem) {
    Box(
        modifier = Modifier
            .size(64.dp),
        contentAlignment = Alignment.TopStart,
    ) {

        // When there is no image, the URL stays null. The surface background then still shows
        // inside the rounded clip.
        val imageUrl = item.image?.let { DownloadModelProvider.getDownloadImageUrl(it) }
        val imageRequest = remember(imageUrl) { ImageRequestFactory.getCommonImageRequest(url = imageUrl) }
        AsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .background(AppTheme.colors.surfaceColor),
            contentScale = ContentScale.Crop
        )

        // The 24dp strip is pinned to the bottom and rounds only its lower corners, matching the
        // tile's 16dp clip.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            AppTheme.colors.gradientStart,
                            AppTheme.colors.gradientEnd
                        )
                    ),
                    shape = RoundedCornerShape(
                        bottomStart = 16.dp,
                        bottomEnd = 16.dp
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The label is drawn only for a non-empty name. It is cut to one centered line with an
            // ellipsis.
            if (item.name.isNotEmpty()) {
                Text(
                    modifier = Modifier.fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(start = 4.dp, end = 4.dp, bottom = 4.dp),
                    text = item.name,
                    color = AppTheme.colors.labelColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    textAlign = TextAlign.Center
                )
            }

        }
    }

}

/**
 * Renders the card that opens a creation: an optional style row, the story text, and a grid of
 * reference images, in that order.
 */
@Composable
fun StartCreationItem(
    modifier: Modifier = Modifier, message: CreationItem.StartCreation, index: Int,
    minIndex: Int,
    maxIndex: Int,
) {
    // True when index lies within minIndex..maxIndex inclusive. For example, index 5 with 3..8 is
    // true. If minIndex is greater than maxIndex, the range is empty and the result is false.
    val inRange = remember(index, minIndex, maxIndex) { index in minIndex..maxIndex }
    // The order of modifiers matters. Padding before the clip makes the outer margin, with a 64dp
    // start indent. Padding after the background is the inner spacing of the card.
    Column(
        modifier = ComposeUtils.debugTestTag(modifier.fillMaxWidth(), "story_generation_start_cell_container")
            .padding(start = 64.dp, end = 16.dp)
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(AppTheme.colors.cardColor)
            .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The style row and the spacer after it appear only when quateVik is non-null.
        message.quateVik?.let {
            QuateVikBox(item = it)

            Spacer(modifier = Modifier.height(10.dp))
        }
        if (message.storyContent.isNotEmpty()) {
            // Text selection is turned on only when inRange is true.
            SafeSelectionContainer(enabled = inRange) {
                Text(
                    text = message.storyContent,
                    color = AppTheme.colors.titleColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 24.sp
                )
            }
        }

        // A reference image is kept if either path or cdnPath is non-empty. An item whose image is
        // null fails both checks and is dropped.
        val filterList = message.referImages.filter { item ->
            !item.image?.path.isNullOrEmpty() || !item.image?.cdnPath.isNullOrEmpty()
        }

        // The spacer is added only together with the grid, so a card without images has no
        // trailing gap.
        if (filterList.isNotEmpty()) {
            Spacer(modifier = Modifier.height(10.dp))
            ReferImageGrid(filterList)
        }
    }
}

@Preview
@Composable
fun StartCreationItemPreview() {
    // The preview uses random text. Index 0 falls inside 0..0, so selection is enabled.
    StartCreationItem(
        modifier = Modifier,
        message = CreationItem.StartCreation(serverId = "", storyContent = UUID.randomUUID().toString()),
        index = 0,
        minIndex = 0,
        maxIndex = 0
    )
}

/** [StartCreationItem] under the names the AI chat rows pass it by. */
@Composable
fun StartCreationItem(
    entity: CreationItem.StartCreation,
    modifier: Modifier = Modifier,
    index: Int,
    firstVisibleItemIndex: Int,
    firstVisibleItemScrollOffset: Int,
) {
    // The first visible item index becomes minIndex and the scroll offset becomes maxIndex.
    // inRange is therefore true when index lies between those two values, inclusive.
    StartCreationItem(
        modifier = modifier,
        message = entity,
        index = index,
        minIndex = firstVisibleItemIndex,
        maxIndex = firstVisibleItemScrollOffset
    )
}
