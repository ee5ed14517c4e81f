package unlock

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import app.home.constraint.LaterUnlockClick
import app.home.constraint.LaterUnlockCloseClick
import app.home.constraint.PopupShowReporter
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeStringIds
import detail.DetailState
import overlay.CommonHorizontalOverlay

/**
 * The creator's "unlock this story" popup (later_songguo_unlock): what unlocking the finished draft
 * costs in pinecones, with unlock and close. Both report their click before running their action.
 */
@Composable
fun StoryUnlockOverlay(
    detailState: DetailState,
    unlockCost: Int,
    onUnlock: () -> Unit,
    onClose: () -> Unit
) {
    LaunchedEffect(Unit) { PopupShowReporter(detailState, unlockCost).report() }
    val close = remember(detailState, unlockCost, onClose) { LaterUnlockCloseClick(detailState, unlockCost, onClose) }
    val unlock = remember(detailState, unlockCost, onUnlock) { LaterUnlockClick(detailState, unlockCost, onUnlock) }
    CommonHorizontalOverlay(
        stringResource(HomeStringIds.home_ai_unlock_story),
        message = AnnotatedString(stringResource(HomeStringIds.home_flavor_unlock_cost, unlockCost)),
        confirmText = stringResource(CommonStrings.common_confirm),
        cancelable = true,
        onCancelAction = { close.invoke() },
        onConfirmAction = { unlock.invoke() },
        onDismissAction = { close.invoke() }
    )
}
