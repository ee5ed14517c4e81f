/*
 * Draws a pill-shaped button in the theme's accent color, with a send icon followed by a label,
 * and passes taps to the caller's onClick. The label defaults to a home string resource. The icon
 * tint and the text color both use the theme's onAccent color, so the two match against the fill.
 */
package mellazo.typing

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.debugTestTag
import colorutil.tint
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

/**
 * The default label comes from stringResource, which Compose allows inside a default argument
 * because the function is composable; callers can pass their own string to replace it.
 */
@Composable
fun DirectGenerateButton(
    modifier: Modifier = Modifier,
    label: String = stringResource(HomeStringIds.home_ai_skip_direct_generate),
    onClick: () -> Unit
) {
    val themeColors = AppTheme.colors
    // The modifier order matters. The background is painted first and clickable comes next, so the
    // press indication covers the pill. Padding comes after clickable, so the padded area still
    // counts as part of the touch target. RoundedCornerShape(60) takes a percentage of the size,
    // not dp. The padding is asymmetric: 10dp at the start and 14dp at the end.
    Box(
        modifier = modifier
            .debugTestTag("story_generate_button")
            .background(color = themeColors.accent, shape = RoundedCornerShape(60))
            .clickable(onClick = onClick)
            .padding(start = 10.dp, top = 8.dp, end = 14.dp, bottom = 8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The icon and text sit 6dp apart. Horizontal centering only changes anything when the row
        // is wider than its content.
        Row(verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally)
        ) {
            // The colorFilter tint recolors the drawable to onAccent, so it shows against the
            // accent fill.
            Image(
                painter = painterResource(id = HomeDrawableIds.icon_send_msg),
                contentDescription = "image description",
                contentScale = ContentScale.Crop,
                colorFilter = tint(themeColors.onAccent),
                modifier = Modifier.size(16.dp)
            )
            val txt = label
            Text(
                text = txt,
                color = themeColors.onAccent,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
