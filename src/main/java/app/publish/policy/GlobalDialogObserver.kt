package app.publish.policy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.dialog2.QueueDialog
import app.feed.gesture.GestureGuideDialog
import app.feed.gesture.GestureGuideDialogState
import app.dialog2.QueueDialogState
import app.notification2.NotificationPermissionDialog
import app.notification2.NotificationPermissionState
import app.push.banner.TopBannerDialog
import app.push.banner.TopBannerDialogState
import app.picker.RecommendFriendsDialog
import app.picker.RecommendUser
import androidx.compose.ui.unit.dp
import com.callelor.moment.home.page.main.dialog.recommend.RecommendDialogState
import draft.completion.DraftCompletionDialog
import draft.completion.DraftCompletionDialogState

/**
 * Shows the popup that AppBootstrapper has made active, by its kind; nothing when none is.
 */
@Composable
fun GlobalDialogObserver() {
    val activeDialog by AppBootstrapper.getActiveDialog().collectAsState()
    when (val dialog = activeDialog) {
        is NotificationPermissionState -> NotificationPermissionDialog(
            dialog.title, dialog.description, dialog.confirmText, dialog.isLikeNotification,
            dialog.onDismiss, dialog.onEnable, dialog.scenario,
        )
        is TopBannerDialogState -> TopBannerDialog(dialog.originalData, dialog.imageUrl, dialog.content, dialog.autoHideDelay, dialog.onDismiss)
        is QueueDialogState -> QueueDialog(
            dialog.queuePosition, dialog.isModification, dialog.estimatedTime, dialog.fallbackContent, dialog.fallbackEnable,
            dialog.onConfirm, dialog.onFallback, dialog.onPopupShow, dialog.onPopupClick,
        )
        is DraftCompletionDialogState -> DraftCompletionDialog(dialog.draftCompletionPopUp, dialog.onShow, dialog.onDismiss)
        is RecommendDialogState -> RecommendFriendsDialog(520.dp, dialog.avatars, dialog.followAction, dialog.dismissAction, title = dialog.title, subtitle = dialog.desc,
            users = dialog.users.map { RecommendUser(it.userId.orEmpty(), isFollowing = it.isFollowing, isFollower = it.isFollower) })
        is GestureGuideDialogState -> GestureGuideDialog(
            dialog.storyContentLayoutParams, dialog.guideType, dialog.currentPage,
            onSlideUp = {
                dialog.onSwipeUpDetected?.invoke()
                dialog.onDismiss?.invoke()
                AppBootstrapper.dismissDialog(dialog.id)
            },
            onTapPre = {
                dialog.onTapLeftDetected?.invoke()
                dialog.onDismiss?.invoke()
                AppBootstrapper.dismissDialog(dialog.id)
            },
            onTapNext = { dialog.onTapRightDetected?.invoke() },
        )
        else -> Unit
    }
}

/** GlobalDialogObserver's restart: composes it again. */
@Composable
fun recomposeObserver(changed: Int): Any {
    GlobalDialogObserver()
    return Unit
}
