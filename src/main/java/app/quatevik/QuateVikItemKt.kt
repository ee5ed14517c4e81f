/*
 * Renders one square, selectable style tile: a cropped remote icon, a bottom gradient strip
 * carrying the item's display name, and, only while selected, a small round action button. The
 * image request is rebuilt only when the icon URL or style id changes, and its memory-cache key is
 * the style id, or the URL when the id is null. The caller's action kind picks the button's
 * drawable, and a preview shows a selected tile that has only an id.
 */
package app.quatevik

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds
import coil3.request.ImageRequest
import app.audiocache.clipRounded
import theme.AppTheme
import app.ui.debounceClick
import logging.AppLogger

/**
 * Selection drives both the border and the action button, and the button also needs a matching
 * action kind and a non-null callback.
 */
@Composable
fun QuateVikItem(
    modifier: Modifier = Modifier,
    quateVikItem: QuateVikItem,
    selected: Boolean,
    action: ActionKind = ActionKind.None,
    onActionClick: (() -> Unit)? = null
){
    // Runs on every recomposition, so the log also shows how often this tile is redrawn.
    AppLogger.log("QuateVikItem", "recompose: id=${quateVikItem.style_id}, name=${quateVikItem.style_show_name}")
    val context = LocalContext.current
    // Null when the item has no icon; the request then has no data, and only the image background
    // shows.
    val iconUrl = quateVikItem.style_icon?.toDownloadUrl()
    // Keyed on URL and id, so recompositions reuse the same request; the context is read in the
    // first composition and is not a key.
    val request = remember(iconUrl, quateVikItem.style_id) {
        ImageRequest.Builder(context)
            .data(iconUrl)
            // Cache by style id, falling back to the icon URL
            .memoryCacheKey(quateVikItem.style_id ?: iconUrl)
            .build()
    }
    // The border sits on the outer square, outside the 4dp inner padding, with a 19dp radius
    // against the inner 16dp clip, so a gap stays between the border and the image.
    val border = if(selected) Modifier.border(2.dp, AppTheme.colors.selectedBorder, RoundedCornerShape(19.dp)) else Modifier
    // The caller's modifier comes first, so the caller sets the width, and aspectRatio(1f) makes
    // the height match it.
    Box(
        modifier = modifier.aspectRatio(1f).then(border),
        contentAlignment = Alignment.Center
    ) {
        // Everything below is clipped by this rounded box, so the image, the gradient and the
        // button all follow its 16dp corners.
        Box(
            modifier = Modifier
                .padding(4.dp)
                .fillMaxSize()
                .clipRounded(16)
                .background(AppTheme.colors.imageBackground),
            contentAlignment = Alignment.TopStart
        ) {
            // Crop fills the whole square and cuts off whatever overflows, whatever the icon's
            // aspect ratio.
            AsyncImage(
                model = request,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
            // A 24dp strip at the bottom whose overlay alpha climbs from 0 at its top to 0.30 from
            // about 0.90 down, so the label stays legible over bright icons.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(24.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            0.0f to AppTheme.colors.overlay.copy(alpha = 0.0f),
                            0.0760f to AppTheme.colors.overlay.copy(alpha = 0.0f),
                            0.1490f to AppTheme.colors.overlay.copy(alpha = 0.01f),
                            0.2170f to AppTheme.colors.overlay.copy(alpha = 0.03f),
                            0.2809f to AppTheme.colors.overlay.copy(alpha = 0.05f),
                            0.3416f to AppTheme.colors.overlay.copy(alpha = 0.08f),
                            0.4001f to AppTheme.colors.overlay.copy(alpha = 0.11f),
                            0.4573f to AppTheme.colors.overlay.copy(alpha = 0.14f),
                            0.5140f to AppTheme.colors.overlay.copy(alpha = 0.17f),
                            0.5711f to AppTheme.colors.overlay.copy(alpha = 0.19f),
                            0.6296f to AppTheme.colors.overlay.copy(alpha = 0.22f),
                            0.6904f to AppTheme.colors.overlay.copy(alpha = 0.25f),
                            0.7543f to AppTheme.colors.overlay.copy(alpha = 0.27f),
                            0.8223f to AppTheme.colors.overlay.copy(alpha = 0.29f),
                            0.8952f to AppTheme.colors.overlay.copy(alpha = 0.30f),
                            0.9740f to AppTheme.colors.overlay.copy(alpha = 0.30f)
                        )
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // A null name becomes an empty label, so the strip still draws without text.
                Text(
                    text = quateVikItem.style_show_name ?: "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 3.dp),
                    color = AppTheme.colors.onOverlay,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500
                )
            }
            // Only Edit and Delete map to a drawable; None and any other kind give null, which
            // hides the button.
            val iconRes = when (action) {
                ActionKind.Edit -> HomeDrawableIds.home_icon_pen
                ActionKind.Delete -> HomeDrawableIds.icon_delete_outlined
                else -> null
            }

            // All three checks must pass; for example, a selected tile with Delete but no callback
            // shows no button.
            if(selected && iconRes != null && onActionClick != null) {
                // A 20dp circle in the top-end corner over a 0.7-alpha overlay; taps go through
                // debounceClick to onActionClick.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .size(20.dp).clip(CircleShape)
                        .background(AppTheme.colors.overlay.copy(alpha = 0.7f))
                        .debounceClick(onClick = { onActionClick() }),
                    contentAlignment = Alignment.Center
                ) {
                    // The 12dp glyph leaves a 4dp margin on each side inside the 20dp circle.
                    Icon(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = AppTheme.colors.onOverlay
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun StyleOptionItemPreview() {
    // With only the id "qq", the cache key is the id and the label is empty; the border shows, but
    // the default None action and the missing callback keep the button hidden.
    QuateVikItem(
        quateVikItem = QuateVikItem(
            style_id = "qq",
        ),
        selected = true
    )
}
