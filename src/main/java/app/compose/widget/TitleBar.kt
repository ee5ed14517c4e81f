package app.compose.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.debugTestTag
import dimens.AddStoryDimens
import theme.AppTheme
import theme.widget.LiquidGlassIcon
import theme.widget.WhiteLiquidIcon

/**
 * Chooses how an icon resource is drawn. Callers only reach it after ruling out null and 0, so
 * iconRes should be a real drawable id.
 */
@Composable
private fun LiquidIcon(iconRes: Int, style: LiquidIconStyle = LiquidIconStyle.LiquidGlass) {
    when (style) {
        LiquidIconStyle.LiquidGlass -> LiquidGlassIcon(iconRes = iconRes)
        LiquidIconStyle.WhiteLiquid -> WhiteLiquidIcon(iconRes = iconRes)
        // This is the only style whose size and tint are set here: 28dp, fitted, in the theme's
        // primary text color.
        LiquidIconStyle.None -> {
            // Plain icon tinted with the theme's text color
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(AppTheme.colors().textPrimary),
            )
        }
    }
}

/**
 * Unified app title bar: back button + centered title + optional action icon.
 *
 * @param modifier        Container modifier
 * @param title           Screen title text
 * @param titleSize       Font size of the title
 * @param titleColor      Color of the title (defaults to theme textPrimary)
 * @param navIcon         Start-side icon (null or 0 = hidden)
 * @param navIconStyle    Glass style for navigation icon (None/LiquidGlass/WhiteLiquid)
 * @param onNavClick      Start-side icon tap callback
 * @param actionIcon      End-side icon (null or 0 = hidden)
 * @param actionIconStyle Glass style for action icon (default LiquidGlass)
 * @param onActionClick   End-side icon tap callback
 */
@Composable
fun TitleBar(
    modifier: Modifier = Modifier,
    title: String = "",
    titleSize: TextUnit = 17.sp,
    titleColor: Color = AppTheme.colors().textPrimary,
    navIcon: Int? = null,
    navIconStyle: LiquidIconStyle = LiquidIconStyle.LiquidGlass,
    onNavClick: () -> Unit = {},
    actionIcon: Int? = null,
    actionIconStyle: LiquidIconStyle = LiquidIconStyle.LiquidGlass,
    onActionClick: () -> Unit = {},
) {
    // The title keeps 48dp on both sides whether or not icons are shown, so it stays centered in
    // the bar. With the plain 28dp icon, 16dp inset + 28dp = 44dp, leaving 4dp before the title
    // area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(AddStoryDimens.titleBarHeight())
            .graphicsLayer(),
        contentAlignment = Alignment.Center,
    ) {
        // Start-side icon button
        if (navIcon != null && navIcon != 0) {
            // The 16dp inset goes into the modifier handed to debounceClick, and
            // align(CenterStart) is chained after it. align is only available here because this
            // runs inside the outer Box's scope.
            val navModifier = app.ui.ClickDebounce.debounceClick(
                Modifier
                    .padding(start = 16.dp)
                    .debugTestTag("common_nav_back_button"),
                onClick = onNavClick,
            ).align(Alignment.CenterStart)

            Box(
                modifier = navModifier,
                contentAlignment = Alignment.TopStart,
            ) {
                // navIcon is smart-cast to Int here because the enclosing check excludes null.
                LiquidIcon(navIcon, navIconStyle)
            }
        }

        // Center title
        Text(
            text = title,
            fontSize = titleSize,
            fontWeight = FontWeight.W600,
            color = titleColor,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(horizontal = 48.dp)
                .debugTestTag("common_nav_title_label")
                .align(Alignment.Center),
        )

        // End-side icon button
        if (actionIcon != null && actionIcon != 0) {
            // This mirrors the start-side button with an end inset. Only the start button carries
            // a test tag.
            val actionModifier = app.ui.ClickDebounce.debounceClick(
                Modifier.padding(end = 16.dp),
                onClick = onActionClick,
            ).align(Alignment.CenterEnd)

            Box(
                modifier = actionModifier,
                contentAlignment = Alignment.TopStart,
            ) {
                LiquidIcon(actionIcon, actionIconStyle)
            }
        }
    }
}
