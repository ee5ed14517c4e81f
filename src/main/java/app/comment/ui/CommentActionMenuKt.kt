/*
 * Shows a comment's action menu as a popup beside a given point while showMenu is true.
 * AnchoredPopupPositionProvider places it with an 8dp gap. The content is a 176dp wide, rounded,
 * shadowed card with one row for each non-null callback. Reply and copy come first, then report
 * and delete, which use the error colour.
 */
package app.comment.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.audiocache.UiHelpers
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import shadow.CommonShadow
import theme.AppTheme

/**
 * Composes nothing while showMenu is false, so the popup leaves composition. A null offset anchors
 * the popup to the top-right of the parent layout.
 */
@Composable
fun CommentActionMenu(
    showMenu: Boolean,
    offset: Offset?,
    onDismiss: () -> Unit,
    onReply: (() -> Unit)?,
    onCopy: (() -> Unit)?,
    onReport: (() -> Unit)?,
    onDelete: (() -> Unit)?,
) {
    if (showMenu) {
        // The provider works in whole pixels, so the 8dp gap is converted using the current
        // density.
        val gapPx = with(LocalDensity.current) { 8.dp.roundToPx() }
        // Keyed on offset alone, so the provider is rebuilt for each new tap point, and gapPx is
        // captured when the provider is created.
        val popupPositionProvider = remember(offset) {
            AnchoredPopupPositionProvider(
                anchor = offset,
                gap = gapPx,
            )
        }
        // With focusable set, the popup can receive the back press. Both a back press and an
        // outside tap call onDismiss, and the caller must then set showMenu to false to hide the
        // menu.
        Popup(
            popupPositionProvider = popupPositionProvider,
            onDismissRequest = onDismiss,
            properties = PopupProperties(
                focusable = true,
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
            ),
            content = {
                commentActionMenuContent(
                    onReply = onReply,
                    onCopy = onCopy,
                    onReport = onReport,
                    onDelete = onDelete,
                )
            }
        )
    }
}

/**
 * Options appear in a fixed order and each null callback is skipped. If all four callbacks are
 * null, an empty padded card is shown.
 */
@Composable
private fun commentActionMenuContent(
    onReply: (() -> Unit)?,
    onCopy: (() -> Unit)?,
    onReport: (() -> Unit)?,
    onDelete: (() -> Unit)?,
) {
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // The same value of 24 goes to the rounded background and, as dp, to the shadow.
        val em = 24f
        Column(
            modifier = UiHelpers.backgroundRounded(
                em,
                modifier = CommonShadow.commonShadow(Modifier.width(176.dp), em.dp),
                color = AppTheme.colors.surface
            ).padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each callback is passed straight to its option's onClick.
            if (onReply != null) {
                CommentActionMenuOption(
                    painter = painterResource(HomeDrawableIds.home_icon_reply),
                    text = stringResource(HomeStringIds.home_comment_reply),
                    iconTint = AppTheme.colors.onSurface,
                    textColor = AppTheme.colors.onSurface,
                    onClick = onReply
                )
            }
            if (onCopy != null) {
                CommentActionMenuOption(
                    painter = painterResource(HomeDrawableIds.home_icon_copy),
                    text = stringResource(HomeStringIds.home_comment_copy),
                    iconTint = AppTheme.colors.onSurface,
                    textColor = AppTheme.colors.onSurface,
                    onClick = onCopy
                )
            }
            // Report and delete tint both icon and text with the theme's error colour, which sets
            // them apart from reply and copy.
            if (onReport != null) {
                CommentActionMenuOption(
                    painter = painterResource(HomeDrawableIds.icon_flag_outlined),
                    text = stringResource(HomeStringIds.home_comment_report),
                    iconTint = AppTheme.colors.error,
                    textColor = AppTheme.colors.error,
                    onClick = onReport
                )
            }
            if (onDelete != null) {
                CommentActionMenuOption(
                    painter = painterResource(HomeDrawableIds.icon_delete_outlined),
                    text = stringResource(HomeStringIds.home_comment_delete),
                    iconTint = AppTheme.colors.error,
                    textColor = AppTheme.colors.error,
                    onClick = onDelete
                )
            }
        }
    }
}
