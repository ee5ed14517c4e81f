/*
 * Renders a photo card clipped to rounded corners. A null ImageData shows centred "no photo" text;
 * otherwise Coil loads the model from DownloadModelProvider into a Box. The crop type, derived
 * from renderInfo, chooses the layout: horizontal images fill the width at 16:9, vertical ones
 * fill the box, and the rest are fitted whole. Bitmap-type images skip memory and disk caching,
 * while other images are cached under their path plus a "_pager" suffix. The two recompose helpers
 * call the card again with a raw float radius and a packed colour value.
 */
@file:JvmName("EnhancedPhotoCardKt")

package zendario.widget

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.size.Precision
import coil3.size.Scale
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType
import theme.AppTheme
import creator.image.CropType
import image.DownloadModelProvider

/**
 * The modifier goes on the outer Box in both branches, so the caller sets the card's size and the
 * images below size themselves against it; backgroundColor falls back to the theme's card
 * background when omitted.
 */
@Composable
internal fun EnhancedPhotoCard(
    modifier: Modifier = Modifier,
    data: ImageData?,
    cornerRadius: Dp,
    backgroundColor: Color = AppTheme.colors.cardBackground,
) {
    // Read before the null check, because the ImageRequest builders in every crop branch need a
    // Context.
    val context: Context = LocalContext.current

    // The placeholder uses the same clip and background as the loaded card, so an empty card keeps
    // its shape, and the early return means no image request is ever built.
    if (data == null) {
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(cornerRadius))
                .background(backgroundColor),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(HomeStringIds.home_ai_no_photo),
                color = AppTheme.colors.cardText,
                fontWeight = FontWeight.W500
            )
        }
        return
    }

    // Keyed only on data.path, so the crop type is recomputed when the path changes; a new
    // renderInfo under the same path keeps the remembered value.
    val cropType = remember(data.path) {
        DownloadModelProvider.getCropType(data.renderInfo)
    }
    // For TYPE_BITMAP the policy below is DISABLED for both the memory and disk caches, and the
    // custom keys are skipped; every other type is cached.
    val isBitmap = data.type == ImageType.TYPE_BITMAP
    val cachePolicy = if (isBitmap) {
        CachePolicy.DISABLED
    } else {
        CachePolicy.ENABLED
    }

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // HORIZONTAL keeps a cropped 16:9 strip across the full width, VERTICAL crops to fill the
        // whole box, and any other value uses Fit so the full image shows with background around
        // it.
        when (cropType) {
            // In a 320dp-wide card the image is 320×180dp, centred vertically by the Box's
            // alignment, with the background above and below.
            CropType.HORIZONTAL -> {
                // 1. 显示完整宽度的16:9图片
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(DownloadModelProvider.getDownloadModel(data))
                        .scale(Scale.FILL)
                        .precision(Precision.EXACT)
                        .memoryCachePolicy(cachePolicy)
                        .diskCachePolicy(cachePolicy)
                        .apply {
                            // Cacheable images get explicit keys built from the path with the
                            // "_pager" suffix, so their entries are found by that string rather
                            // than by the request model.
                            if (!isBitmap) {
                                memoryCacheKey(data.path + "_pager")
                                diskCacheKey(data.path + "_pager")
                            }
                        }
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f),
                    contentScale = ContentScale.Crop
                )
            }

            CropType.VERTICAL -> {
                // 2. 图片高度填满容器
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(DownloadModelProvider.getDownloadModel(data))
                        .scale(Scale.FILL)
                        .precision(Precision.EXACT)
                        .memoryCachePolicy(cachePolicy)
                        .diskCachePolicy(cachePolicy)
                        .apply {
                            if (!isBitmap) {
                                memoryCacheKey(data.path + "_pager")
                                diskCacheKey(data.path + "_pager")
                            }
                        }
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }

            else -> {
                // 3. 普通图片显示
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(DownloadModelProvider.getDownloadModel(data))
                        .scale(Scale.FILL)
                        .precision(Precision.EXACT)
                        .memoryCachePolicy(cachePolicy)
                        .diskCachePolicy(cachePolicy)
                        .apply {
                            if (!isBitmap) {
                                memoryCacheKey(data.path + "_pager")
                                diskCacheKey(data.path + "_pager")
                            }
                        }
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}

// The card composed again with the same arguments: its corner radius in dp and its background as
// the colour's packed value ([changed] and [default] are the caller's masks).
@Composable
internal fun recomposeEnhancedPhotoCard(modifier: Modifier, data: ImageData?, cornerRadius: Float, backgroundColor: Long, changed: Int, default: Int): Any {
    // Bit 8 of default means the caller left backgroundColor out, so the theme default applies;
    // otherwise the packed Long is reread as ULong to rebuild the Color.
    if (default and 8 != 0) EnhancedPhotoCard(modifier, data, Dp(cornerRadius))
    else EnhancedPhotoCard(modifier, data, Dp(cornerRadius), Color(backgroundColor.toULong()))
    return Unit
}

/**
 * Passes every argument straight through to recomposeEnhancedPhotoCard and returns its Unit
 * result.
 */
@Composable
internal fun recomposeEnhancedPhotoCardChanged(modifier: Modifier, data: ImageData?, cornerRadius: Float, backgroundColor: Long, changed: Int, default: Int): Any =
    recomposeEnhancedPhotoCard(modifier, data, cornerRadius, backgroundColor, changed, default)
