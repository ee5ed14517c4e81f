/*
 * Bottom-tab icon: shows the nav item's selected or normal drawable at 26 dp, cropped and tinted
 * with a colour filter built from iconTint.
 */
package app.compose.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import colorutil.tint
import nav.NavItem

/**
 * 底部 Tab 图标
 *
 * 根据 [selected] 选 `selectedIcon` / `icon`，按 [iconTint] 着色。
 */
@Composable
fun NaviBarItem(
    navItem: NavItem,
    selected: Boolean = false,
    iconTint: Color,
) {
    // With the default selected = false, the normal icon is shown.
    val painter = painterResource(if (selected) navItem.selectedIcon else navItem.icon)
    val tintFilter = tint(iconTint)
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier.size(26.dp),
        contentScale = ContentScale.Crop,
        colorFilter = tintFilter
    )
}
