package mellazo.typing

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import mellazo.quickaction.AIGeneratePicQuickAction
import theme.AppTheme

/** The row of actions under a generated picture: icon over title, dimmed when not enabled. */
@Composable
fun QuickActionBar(items: List<AIGeneratePicQuickAction>, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        items.forEach { action ->
            Column(
                modifier = Modifier
                    .testTag(action.testTag ?: "quick_action_${action.key}")
                    .alpha(if (action.displayEnabled) 1f else 0.4f)
                    .clickable { onQuickActionClick(action) }
                    .padding(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                action.iconRes?.let { res ->
                    Image(
                        painter = painterResource(res),
                        contentDescription = action.title ?: action.key,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(action.iconTint),
                    )
                }
                action.title?.let { Text(it, color = AppTheme.colors.onSurface, fontSize = 12.sp) }
            }
        }
    }
}

/** A quick action tapped: its click runs. */
fun onQuickActionClick(action: AIGeneratePicQuickAction): Any {
    action.onClick()
    return Unit
}

/** The bar as one item of a lazy list (ListItemMapper). */
fun renderItems(items: List<AIGeneratePicQuickAction>, scope: LazyListScope): Unit? {
    scope.item(key = "quick_action_bar") { QuickActionBar(items) }
    return Unit
}
