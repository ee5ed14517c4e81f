/*
 * Renders one square album thumbnail. A clickable, placeholder-coloured box sizes itself from its
 * width, and a Coil image for the media file's uri is drawn over it, cropped to fill.
 */
package app.album.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.ui.debounceClick
import app.ui.debugTestTag
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.allowRgb565
import coil3.request.crossfade
import coil3.size.Precision
import gallery.MediaStoreFile
import theme.AppTheme

@Composable
fun CreatorAlbumImageItem(
    modifier: Modifier = Modifier,
    imageFile: MediaStoreFile,
    size: Int,
    onClick: () -> Unit
) {
    // The context is read here because ImageRequest.Builder needs a Context to build the request.
    val context = LocalContext.current
    // fillMaxWidth followed by aspectRatio(1f) makes the height equal the width. The placeholder
    // colour shows until the image draws, and clicks pass through debounceClick.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .debugTestTag("album_photo_image")
            .background(AppTheme.colors.placeholder)
            .debounceClick(onClick = { onClick() })
    ) {
        // The image is decoded near size pixels; INEXACT lets the result differ from that size.
        // Memory and disk caches are keyed only by mediaId, so two requests for the same media at
        // different sizes share one cache entry.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(imageFile.uri)
                .size(size)
                .precision(Precision.INEXACT)
                .allowRgb565(true)
                // Thumbnails are cached per media id
                .memoryCacheKey("thumb_${imageFile.mediaId}")
                .diskCacheKey("thumb_${imageFile.mediaId}")
                .allowHardware(true)
                .crossfade(false)
                .networkCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .build(),
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            contentDescription = null
        )
    }
}
