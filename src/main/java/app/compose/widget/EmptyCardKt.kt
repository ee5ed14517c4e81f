/*
 * Draws a centered empty-state column with an optional icon, a title, an optional subtitle and an
 * optional full-width rounded button. Each optional part is decided from its own input: the icon
 * from a non-null, non-zero iconRes, and the subtitle and button from non-blank text. The icon
 * check also decides the title's top spacing, so those two checks must stay in step.
 */
package app.compose.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.debounceClick
import com.callelor.moment.common.R.drawable as DrawableIds
import app.audiocache.backgroundRounded
import theme.AppTheme

/**
 * The color defaults are read from AppTheme.colors() in the caller's composition, so they follow
 * the current theme unless a caller passes explicit colors.
 */
@Composable
fun EmptyCard(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int? = null,
    iconSize:Dp = 100.dp,
    title: String,
    titleColor:Color= AppTheme.colors().textPrimary,
    subtitle: String = "",
    subtitleColor:Color = AppTheme.colors().textSecondary,
    buttonText: String = "",
    buttonColor:Color = AppTheme.colors().primary ,
    buttonTextColor:Color= AppTheme.colors().textPrimary,
    iconTint: Color? = null,
    onButtonClick: (() -> Unit)? = null
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A resource id of 0 is treated the same as null, so painterResource is called only with a
        // non-zero id.
        iconRes?.takeIf { it != 0 }?.let { res ->
            if (iconTint != null) {
                Icon(
                    painter = painterResource(res),
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    tint = iconTint
                )
            } else {
                Image(painter = painterResource(res), contentDescription = null, modifier = Modifier.size(iconSize))
            }
        }
        // The title's top padding repeats the icon condition: it is 16.dp only when an icon was
        // drawn above. For example, iconRes = 0 draws no icon and gives 0.dp.
        Text(
            text = title,
            color = titleColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = if (iconRes == null || iconRes == 0) 0.dp else 16.dp)
        )
        if (subtitle.isNotBlank()) {
            Text(
                text = subtitle,
                color = subtitleColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 8.dp)
            )
        }
        // The button appears whenever buttonText is not blank, even if onButtonClick is null.
        if (buttonText.isNotBlank()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .height(48.dp).backgroundRounded(24.dp, color = buttonColor)
                    .debounceClick {
                        // The safe call makes a tap a no-op when no handler was supplied.
                        onButtonClick?.invoke()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // Modifier.align(Alignment.Center) overrides the Box's TopStart alignment, so the
                // label sits centered in the 48.dp pill.
                Text(
                    text = buttonText,
                    color = buttonTextColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}

@Preview
@Composable
fun EmptyCardPreview(){
    // Preview with every optional part set, so the icon, subtitle and button all render.
    EmptyCard(iconRes = DrawableIds.common_icon_state_empty, title = "暂无作品", subtitle = "测试", buttonText = "去创作")
}
