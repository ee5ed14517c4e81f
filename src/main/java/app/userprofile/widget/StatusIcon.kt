/*
 * Draws a 20dp-high row with an optional 16dp image followed by a 13sp medium-weight label in the
 * theme's text colour, both centred vertically. A preview composes it with no image.
 */
package app.userprofile.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

@Composable
fun StatusIcon(modifier: Modifier = Modifier, iconRes: Int = 0, text: String) {
    Row(
        modifier = modifier.height(20.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // An iconRes of 0 means no image, so painterResource is never called with it and only the
        // text is laid out, as in the preview's call.
        if (iconRes != 0) {
            // The 2dp end padding separates image from text. align(CenterVertically) overrides the
            // row's Top alignment for this child, so the 16dp image sits centred within the 20dp
            // height.
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 2.dp)
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
            )
        }

        // The label is also centred vertically. TextAlign.Center only arranges lines inside the
        // text's own width, so it shows only when the label wraps.
        Text(
            text = text,
            color = AppTheme.colors.text,
            fontSize = 13.sp,
            fontWeight = FontWeight.W500,
            modifier = Modifier.align(Alignment.CenterVertically),
            textAlign = TextAlign.Center,
        )
    }
}

@Preview
@Composable
fun StatusIconPreview() {
    StatusIcon(
        iconRes = 0,
        text = "审核中",
    )
}

/** StatusIconPreview's restart: composes it again. */
@Composable
fun invokeStatusIconPreview(changed: Int): Any {
    StatusIconPreview()
    return Unit
}
