/*
 * Draws a full-width rounded card, 88dp tall, holding a centred camera icon and a take-photo
 * label, all coloured from AppTheme. The modifier order sets the layout: outer padding comes
 * first, then the optional shadow, the background and the height. No click handling is attached
 * here, so callers add it through modifier.
 */
package album.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.callelor.moment.home.R

import shadow.commonShadow
import theme.AppTheme

/**
 * Every parameter has a default, so the preview can render it with no arguments.
 */
@Preview
@Composable
fun AlbumCameraItem(
    modifier: Modifier = Modifier,
) {

    // Padding comes before the background, so it acts as an outer margin: the card is 88dp tall,
    // the full slot 12+88+16 = 116dp, and it is inset 16dp on each side.
    val paddedModifier = modifier
        .fillMaxWidth()
        .padding(
            start = 16.dp,
            top = 12.dp,
            end = 16.dp,
            bottom = 16.dp
        )

    // The shadow is only drawn when the theme asks for it.
    val shadowModifier = if (AppTheme.colors.shadowEnabled) {
        Modifier.commonShadow(24.dp)
    } else {
        // The empty Modifier makes then() add nothing, so the chain has the same shape in both
        // cases.
        Modifier
    }

    val cardModifier = paddedModifier
        .then(shadowModifier)
        .background(AppTheme.colors.cardBackground, RoundedCornerShape(24.dp))
        .height(88.dp)

    // The icon and the label share contentColor, so they change together with the theme.
    val iconTint = ColorFilter.tint(AppTheme.colors.contentColor)

    // Center arrangement keeps icon and text together mid-row; the icon's 8dp end padding is the
    // only gap between them.
    Row(
        modifier = cardModifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.home_icon_camera_album),
            contentDescription = "拍照",
            modifier = Modifier
                .padding(end = 8.dp)
                .size(28.dp),
            colorFilter = iconTint
        )

        Text(
            text = stringResource(R.string.home_album_take_photo),
            color = AppTheme.colors.contentColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
        )
    }
}
