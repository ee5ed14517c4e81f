/*
 * Draws a drawable resource as a tinted icon inside a circle filled with the theme's
 * circleBackground, with the circle modifier also usable on its own.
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
import theme.LocalAppColors

@Composable
fun LiquidGlassIcon(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
) {
    // The background comes before size and padding, so the circle fills the full 36 dp while the
    // image shrinks to 20 dp (36 − 2 × 8); a null description leaves the icon to accessibility as
    // decorative.
    Image(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = modifier.liquidGlassStyle()
            .size(36.dp)
            .padding(8.dp),
        colorFilter = ColorFilter.tint(
            LocalAppColors.current.iconTint
        )
    )
}

@Composable
fun Modifier.liquidGlassStyle(): Modifier {
    return this.
    background(
        color = LocalAppColors.current.circleBackground,
        shape = CircleShape
    )
}
