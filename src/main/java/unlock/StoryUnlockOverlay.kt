package unlock

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.home.constraint.LaterUnlockCloseClick
import app.voice.BoxContentLambda
import detail.DetailState
import overlay.BaseOverlay

/**
 * The creator's "unlock this story" popup (later_songguo_unlock): what unlocking the finished draft
 * costs in pinecones, with unlock and close; its card is app.home.constraint's DetailContent.
 */
@Composable
fun StoryUnlockOverlay(
    detailState: DetailState,
    unlockCost: Int,
    onUnlock: () -> Unit,
    onClose: () -> Unit
) {
    val close = remember(detailState, unlockCost, onClose) { LaterUnlockCloseClick(detailState, unlockCost, onClose) }
    BaseOverlay(
        visible = true,
        dismissOnClick = false,
        onDismissAction = { close.invoke() },
        content = BoxContentLambda(detailState, unlockCost, onUnlock, onClose) as @Composable BoxScope.() -> Unit
    )
}
