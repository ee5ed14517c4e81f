/*
 * The same 36 dp tinted circular icon as the liquid-glass one, but the circle uses
 * liquidBackground and gets the common shadow only when the provided colour set is dark.
 */
package theme.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import shadow.commonShadow
import theme.LocalAppColors

@Composable
fun WhiteLiquidIcon(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
) {
    // The tint comes from iconTint, as in the liquid-glass icon, so only the circle's fill and
    // shadow differ.
    Image(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = modifier.whiteLiquidStyle()
            .size(36.dp)
            .padding(8.dp),
        colorFilter = ColorFilter.tint(
            LocalAppColors.current.iconTint
        )
    )
}

@Composable
fun Modifier.whiteLiquidStyle(): Modifier {
    val isDark = LocalAppColors.current.isDark
    // In light theme the bare Modifier adds nothing, leaving just the circular background.
    return this .then(if (isDark) Modifier.commonShadow() else Modifier)
        .background(
            color = LocalAppColors.current.liquidBackground,
            shape = CircleShape
        )
}
