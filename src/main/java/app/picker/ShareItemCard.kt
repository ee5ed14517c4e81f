/*
 * Renders one share target as a tappable column with a 60dp circular image above its centred name.
 * The image source and tint both switch on the item's enabled flag. Clicks go through a debounced
 * handler that is switched off while the item is disabled. A preview builds the card from a report
 * item.
 */
package app.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import report.ReportShareItem
import app.tabs2.TabItem
import app.tabs2.backgroundColor
import app.tabs2.contentColor
import theme.AppTheme
import app.ui.debounceClick
import app.ui.debugTestTag

/**
 * 分享项卡片组件
 * 用于显示单个分享项目
 */
@Composable
fun ShareItemCard(shareItem: TabItem, onClick: () -> Unit = {}) {
    // An enabled item loads its value as the image, while a disabled one loads its badgeCount
    // instead, so both fields feed the same image model.
    val resId = if (shareItem.isEnable) shareItem.value else shareItem.badgeCount
    val tintColor = if (shareItem.isEnable) shareItem.backgroundColor else shareItem.contentColor
    // Only an Int model counts as a resource here, so any other model type never gets the loading
    // inset below.
    val isResource = resId is Int
    
    Column(
        modifier = Modifier
            .debugTestTag("share_${shareItem.name}_button")
            .debounceClick(
                enabled = shareItem.isEnable,
                onClick = onClick
            )
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AsyncImage(
            model = resId,
            contentDescription = shareItem.name,
            modifier = Modifier
                .size(60.dp)
                .clip(CircleShape)
                .background(color = AppTheme.colors.background)
                .then(
                    if (isResource && shareItem.isLoading) {
                        // While a resource image is loading, this 16dp inset draws the icon
                        // smaller inside the 60dp circle; in every other case the image fills the
                        // circle and is cropped.
                        Modifier.padding(16.dp)
                    } else {
                        Modifier
                    }
                ),
            contentScale = ContentScale.Crop,
            colorFilter = tintColor?.let {
                // A null tint leaves the image uncoloured; otherwise the chosen colour replaces
                // the colour of every drawn pixel while keeping its alpha.
                ColorFilter.tint(tintColor)
            }
        )
        // The label sits 6dp below the image and uses the same item name that builds the test tag
        // and the image content description.
        Text(
            text = shareItem.name,
            modifier = Modifier.padding(top = 6.dp),
            color = AppTheme.colors.textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center
        )
    }
}

@Preview
@Composable
fun ShareItemCardPreview() {
    ShareItemCard(ReportShareItem {})
}

/** The preview's click callback and ShareItemCard's default one. */
fun noOpPreviewAction(): Any = Unit

@JvmName("noOpAction")
fun shareItemNoOpAction(): Any = Unit

/** Restart of [ShareItemCardPreview]. */
fun ShareItemCardPreviewContent(changed: Int, composer: androidx.compose.runtime.Composer, force: Int): Any {
    // The preview is wrapped as a composable lambda and called directly with the given composer,
    // after bit 1 is set in the changed flags.
    val content: @Composable () -> Unit = { ShareItemCardPreview() }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
