/*
 * Shows a loading card as an overlay. LoadingOverlay hands its message, cancel flag and dismiss
 * callback to BaseOverlayEx, with the FADE transition and center alignment, and the card is built
 * inside the overlay's content lambda. The card is a single rounded row holding an icon, the
 * message and a trailing 24 dp slot. When cancelable, that slot is a close icon that calls the
 * same onDismiss given to the overlay; otherwise it is an empty spacer of equal width.
 */
@file:JvmName("LoadingOverlayKt")

package app.lazy

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.callelor.moment.home.R

import app.compose.widget.LoadingIcon
import app.ui.debounceClick
import overlay.OverlayTransition
import theme.AppTheme
import icons.AppIcons
import app.audiocache.UiHelpers.painterResource

/**
 * 显示加载中浮层。
 *
 * @param message 标题文案
 * @param cancelable 是否显示关闭按钮
 * @param onDismiss 浮层关闭时执行
 */
@Composable
fun LoadingOverlay(
    message: String = stringResource(R.string.home_loading_saving),
    cancelable: Boolean = true,
    scrimAlpha: Float = 0f,
    onDismiss: () -> Unit
) {
    // scrimAlpha and onDismiss are passed through unchanged, and the three leading flags are false
    // for every loading overlay.
    BaseOverlayEx(
        false,
        false,
        false,
        scrimAlpha,
        OverlayTransition.FADE,
        Alignment.Center,
        onDismiss
    ) {
        // this is the BoxScope of the overlay's content lambda, passed on to the card.
        LoadingOverlayCard(message, cancelable, onDismiss, this)
    }
}

/** The overlay's card: loading icon, message and, when cancelable, the close icon. */
@Composable
fun LoadingOverlayCard(message: String, cancelable: Boolean, onDismiss: () -> Unit, scope: BoxScope): Unit? {
    // Padding comes before widthIn, so the 260 dp cap applies to the content inside the padding,
    // and the card itself can grow to 260 + 2 × 16 = 292 dp wide.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(AppTheme.colors.cardBackground)
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .widthIn(min = 0.dp, max = 260.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        LoadingIcon(
            color = AppTheme.colors.textPrimary,
            size = 24.dp
        )
        // weight(1f, fill = false) sizes the text to its message but lets it shrink so the
        // trailing slot stays visible; at the 260 dp cap that leaves 260 − 24 − 24 − 8 = 204 dp
        // for the glyphs.
        Text(
            text = message,
            color = AppTheme.colors.textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.W500,
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f, fill = false)
        )
        if (cancelable) {
            // The icon is tinted with the text colour, and taps go through debounceClick before
            // reaching onDismiss.
            Image(
                painter = painterResource(AppIcons),
                contentDescription = "关闭",
                modifier = Modifier
                    .size(24.dp)
                    .debounceClick { onDismiss() },
                colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary)
            )
        } else {
            // Reserves the same 24 dp as the close icon, so the card's width does not depend on
            // cancelable.
            Spacer(Modifier.width(24.dp))
        }
    }
    return Unit
}

@Preview
@Composable
private fun LoadingOverlayPreview() {
    // Uses the non-cancelable variant, so the preview shows the spacer branch.
    LoadingOverlay(cancelable = false, onDismiss = {})
}

/** The preview's dismiss: nothing. */
fun ignoreDismiss(): Any = Unit

/** LoadingOverlayPreview's restart: composes it again. */
@Composable
fun runLoadingOverlayPreview(changed: Int): Any {
    LoadingOverlayPreview()
    return Unit
}
