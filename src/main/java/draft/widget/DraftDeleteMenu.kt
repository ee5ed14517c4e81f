package draft.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import app.ui.debounceClick
import app.ui.debugTestTag
import com.callelor.moment.common.R as CommonR
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

/**
 * The "more" menu of a draft card, placed by [offset], the root position of the more icon: it opens
 * below the icon, its right edge at the icon's.
 */
@Composable
fun DraftDeleteMenu(
    offset: DpOffset,
    onDismissRequest: () -> Unit,
    onDeleteClick: () -> Unit
) {
    val density = LocalDensity.current
    val x = with(density) { (offset.x + 20.dp).roundToPx() }
    val y = with(density) { (offset.y + 24.dp).roundToPx() }
    val positionProvider = object : PopupPositionProvider {
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize
        ): IntOffset = IntOffset((x - popupContentSize.width).coerceAtLeast(0), y)
    }
    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(focusable = true)
    ) {
        Text(
            text = stringResource(HomeStringIds.home_draft_delete_action),
            modifier = Modifier
                .debugTestTag("drafts_delete_menu")
                .clip(RoundedCornerShape(8.dp))
                .background(AppTheme.colors.surface)
                .debounceClick { onDeleteClick() }
                .padding(horizontal = 20.dp, vertical = 12.dp),
            color = AppTheme.colors.textPrimary,
            fontSize = 15.sp
        )
    }
}

/**
 * Asks before a draft is deleted; only the confirm button calls [onConfirm].
 */
@Composable
fun DraftDeleteConfirmDialog(
    projectId: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onDismissRequest: () -> Unit
) {
    AlertDialog(
        modifier = Modifier.debugTestTag("drafts_delete_confirm_$projectId"),
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(HomeStringIds.home_draft_delete_confirm)) },
        text = { Text(stringResource(HomeStringIds.home_draft_delete_warning)) },
        confirmButton = {
            TextButton(onClick = onConfirm, modifier = Modifier.debugTestTag("drafts_delete_confirm_button")) {
                Text(stringResource(HomeStringIds.home_draft_delete_button), color = AppTheme.colors.textError)
            }
        },
        dismissButton = {
            TextButton(onClick = onCancel) {
                Text(stringResource(CommonR.string.common_cancel), color = AppTheme.colors.textSecondary)
            }
        },
        containerColor = AppTheme.colors.surface
    )
}
