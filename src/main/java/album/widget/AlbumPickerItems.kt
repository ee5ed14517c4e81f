package album.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.debounceClick
import app.ui.debugTestTag
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeDrawableIds
import gallery.AlbumFolder
import gallery.ImageLoadState
import gallery.MediaStoreFile
import theme.AppTheme

/**
 * One square photo of the picker grid; [itemSize] is the cell's width in pixels, the size the
 * thumbnail is decoded at. In multi-select a badge shows the photo's place in the
 * selection ([selectIndex], empty when it is not selected).
 */
@Composable
fun AlbumImageItem(
    itemSize: Int,
    imageFile: MediaStoreFile,
    isMultiSelect: Boolean,
    selectIndex: String,
    dimmed: Boolean = false,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    val sizePx = itemSize.coerceAtLeast(1)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .debugTestTag("album_photo_image")
            .background(AppTheme.colors.placeholder)
            .debounceClick(onClick = onClick),
    ) {
        AsyncImage(
            model = ImageRequest.Builder(context).data(imageFile.uri).size(sizePx).build(),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
        // A picture that can no longer be picked is shaded.
        if (dimmed) {
            Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)))
        }
        if (isMultiSelect) {
            val selected = selectIndex.isNotEmpty()
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(6.dp)
                    .size(22.dp)
                    .clip(CircleShape)
                    .background(if (selected) AppTheme.colors.primary else Color.Black.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center,
            ) {
                if (selected) {
                    Text(text = selectIndex, color = AppTheme.colors.onPrimary, fontSize = 12.sp, fontWeight = FontWeight.W600)
                }
            }
        }
    }
}

/** Full-width card asking for photo access; the caller makes it open the settings. */
@Composable
fun AlbumPermissionItem(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .background(AppTheme.colors.cardBackground, RoundedCornerShape(16.dp))
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(CommonStrings.common_storage_need_pro_tips),
            color = AppTheme.colors.textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Title bar of the picker: back on the left, the folder name in the middle with an arrow that
 * points up while the folder list is [expanded].
 */
@Composable
fun AlbumTitleBar(
    modifier: Modifier = Modifier,
    title: String,
    onBackClick: () -> Unit,
    titleClickable: Boolean,
    onTitleClick: () -> Unit,
    expanded: Boolean,
) {
    Box(modifier = modifier.fillMaxWidth().height(48.dp)) {
        Image(
            painter = painterResource(HomeDrawableIds.home_icon_arrow_left),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 12.dp)
                .size(24.dp)
                .debugTestTag("album_back_button")
                .debounceClick(onClick = onBackClick),
        )
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .debugTestTag("album_folder_title")
                .debounceClick(enabled = titleClickable, onClick = onTitleClick),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = title, color = AppTheme.colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.W600)
            Spacer(Modifier.width(4.dp))
            Image(
                painter = painterResource(HomeDrawableIds.home_icon_entry_arrow_down),
                contentDescription = null,
                modifier = Modifier.size(16.dp).rotate(if (expanded) 180f else 0f),
            )
        }
    }
}

/**
 * One row of the folder list: cover, name and photo count. The cover is asked for through
 * [onCoverRequest] when the row shows and the list is not being flung.
 */
@Composable
fun AlbumFolderItem(
    modifier: Modifier = Modifier,
    folder: AlbumFolder,
    textPrimary: Color,
    textSecondary: Color,
    isScrolling: Boolean,
    onClick: () -> Unit,
    onCoverRequest: (AlbumFolder) -> Unit,
) {
    val state by folder.state.collectAsState()
    LaunchedEffect(folder, isScrolling) {
        SettingsToggleCoroutine(0, isScrolling, folder, onCoverRequest, null).run()
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .debounceClick(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        val cover = (state as? ImageLoadState.Loaded)?.image
        Box(modifier = Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)).background(AppTheme.colors.placeholder)) {
            if (cover != null) {
                AsyncImage(model = cover.uri, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            }
        }
        Spacer(Modifier.width(12.dp))
        Text(
            text = folder.name,
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f, fill = false),
        )
        Spacer(Modifier.width(8.dp))
        Text(text = folder.imageCount.toString(), color = textSecondary, fontSize = 14.sp)
    }
}
