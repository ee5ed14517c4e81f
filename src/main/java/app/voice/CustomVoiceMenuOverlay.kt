/*
 * Shows a two-option popup menu (edit name, delete) near an anchor point, placed below the anchor
 * unless its measured height would pass the screen bottom. The overlay computes a vertical offset
 * and passes it, with a shared height state, to the content. The content writes its laid-out
 * height back into that state, which recomposes the overlay and recomputes the offset. The height
 * is 0 on the first pass, so the below-or-above choice settles only after one layout.
 */
package app.voice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.audiocache.backgroundRounded
import app.comment.ui.CommentActionMenuOption
import app.lazy.BaseOverlayEx
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import overlay.OverlayTransition
import shadow.commonShadow
import theme.AppTheme

@Composable
fun CustomVoiceMenuOverlay(
    anchorX: Int,
    anchorY: Int,
    onDismiss: () -> Unit,
    onEditName: () -> Unit,
    onDelete: () -> Unit,
) {
    // Converts the 6dp gap into whole pixels so it can be added to the pixel anchor coordinates.
    val gapPx = with(LocalDensity.current) { 6.dp.roundToPx() }

    val screenHeightPx = with(LocalDensity.current) { LocalConfiguration.current.screenHeightDp.dp.roundToPx() }

    // Remembered so the measured height survives recomposition; it stays 0 until the content
    // reports its size.
    val menuHeight = remember { mutableIntStateOf(0) }

    // 默认显示在锚点下方，超出屏幕底部时改为显示在上方
    val wantedY = anchorY + gapPx
    // For example, with a 2000px screen, anchorY 1900 and a 6px gap, wantedY is 1906; a measured
    // height of 120 gives 2026, which is more than 2000, so the menu is not placed below.
    val fitsBelow = menuHeight.intValue + wantedY <= screenHeightPx
    val menuY = if (fitsBelow) wantedY else (anchorX - gapPx - menuHeight.intValue)

    // No scrim is drawn and content is aligned to the top end, so menuY acts as an offset from the
    // overlay's top edge.
    BaseOverlayEx(
        dismissOnBack = true,
        scrimAlpha = 0f,
        transition = OverlayTransition.FADE,
        alignment = Alignment.TopEnd,
        onDismissAction = onDismiss,
        content = {
            CustomVoiceMenuContent(
                menuY = menuY,
                menuHeight = menuHeight,
                onEditName = onEditName,
                onDelete = onDelete,
            )
        },
    )
}

/** The menu's Box content as BoxContentLambda's variant 0 calls it. */
@Composable
@JvmName("CustomVoiceMenuContent")
fun customVoiceMenuBoxContent(menuY: Int, menuHeight: MutableIntState, onEditName: () -> Unit, onDelete: () -> Unit, scope: BoxScope): Any {
    // Runs the BoxScope extension with the given scope as receiver; the Unit return fills the Any
    // result type.
    with(scope) { CustomVoiceMenuContent(menuY, menuHeight, onEditName, onDelete) }
    return Unit
}

@Composable
private fun BoxScope.CustomVoiceMenuContent(
    menuY: Int,
    menuHeight: MutableIntState,
    onEditName: () -> Unit,
    onDelete: () -> Unit,
) {
    // The height reported to menuHeight is measured after the width, shadow, background and inner
    // padding are applied, so it covers the whole card. The lambda form of offset reads menuY at
    // placement time.
    val menuModifier = Modifier
        .padding(end = 16.dp)
        .offset { IntOffset(0, menuY) }
        .onGloballyPositioned { coordinates -> menuHeight.intValue = coordinates.size.height }
        .width(176.dp)
        .commonShadow(cornerRadius = 24.dp)
        .backgroundRounded(
            radius = 24f,
            backgroundColor = AppTheme.colors.surface,
        )
        .padding(8.dp)

    Column(
        modifier = menuModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CommentActionMenuOption(
            painter = painterResource(HomeDrawableIds.home_icon_pen),
            iconTint = AppTheme.colors.onSurface,
            text = stringResource(HomeStringIds.home_voice_edit_name),
            textColor = AppTheme.colors.onSurface,
            onClick = onEditName,
        )
        // Delete uses the error color for both icon and text, unlike the edit option's onSurface.
        CommentActionMenuOption(
            painter = painterResource(HomeDrawableIds.icon_delete_outlined),
            iconTint = AppTheme.colors.error,
            text = stringResource(CommonStrings.common_delete),
            textColor = AppTheme.colors.error,
            onClick = onDelete,
        )
    }
}

/** The menu was positioned: [menuHeight] keeps its height. */
fun onMenuPositioned(menuHeight: MutableIntState, coordinates: LayoutCoordinates): Any {
    // Writing this state recomposes its readers, such as the overlay's fits-below check.
    menuHeight.intValue = coordinates.size.height
    return Unit
}
