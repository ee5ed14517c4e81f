/*
 * Renders one share target as a 54dp circular, debounced clickable image. It picks the image model
 * and the tint colour from whether the TabItem is enabled, and adds inner padding when a loading
 * item's model is an Int.
 */
package app.publish.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui.debounceClick
import app.ui.debugTestTag
import app.tabs2.TabItem
import app.tabs2.backgroundColor
import app.tabs2.contentColor
import coil3.compose.AsyncImage
import theme.AppTheme

@Composable
fun PublishShareItemCard(
    shareItem: TabItem,
    onClick: () -> Unit = {}
) {
    // An enabled item loads its value, while a disabled one loads its badgeCount instead.
    val model = if (shareItem.isEnable()) shareItem.value else shareItem.badgeCount
    // The clip comes before the background in the modifier chain, so the background fill is drawn
    // as a circle.
    AsyncImage(
        model = model,
        contentDescription = shareItem.name,
        modifier = Modifier
            .size(54.dp)
            .debugTestTag("publish_share_item_button")
            .debounceClick(onClick = onClick)
            .clip(CircleShape)
            .background(AppTheme.colors.background)
            .then(if (model is Int && shareItem.isLoading) {
                // The 15dp padding on each side of the 54dp box leaves a 24dp area for the image.
                Modifier.padding(15.dp)
            } else { Modifier }),
        contentScale = ContentScale.Crop,
        colorFilter = (if (shareItem.isEnable()){
            shareItem.backgroundColor
        } else {
            shareItem.contentColor
        })?.let {
            ColorFilter.tint(it)
        }
    )
}

/** The default onClick: nothing to do. */
fun noOpAction(): Any = Unit
