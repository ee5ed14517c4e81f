/*
 * Renders a per-image quick-action bar below an AI chat picture pager and routes each button press
 * to a view-model action. The composable reads the selected page's card and action state from the
 * UI state, derives one enabled flag, and builds the list of buttons. Each button's lambda calls a
 * wrapper that runs the shared gate in handleClick, and only then a private worker of the same
 * name does the actual step. The undo and redo workers dispatch a state change, record the image
 * URL in the view model under the request id, and send a one-shot WebSocket request with a
 * listener. The remark and delete workers only report the choice back to the caller, and the
 * perform functions call the workers directly without the gate.
 */
@file:JvmName("AiChatBottomActionBarKt")

package zendario.widget

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.zendario.ZendaRioViewModel
import app.zendario.MapDispatch
import app.zendario.SingleImageRedoListener
import app.zendario.UndoImageListener
import app.zendario.data.EditMode
import app.locale.LocaleStrings
import app.messagetypes.MellaZoCardState as AIGeneratePicCard
import app.messagetypes.MessageType

import zendario.state.ZendaRioUiState
import zendario.state.FeedbackRating
import zendario.state.ImageActionState
import zendario.state.MessageAction
import zendario.state.TaskStatus

import mellazo.quickaction.AIGeneratePicQuickAction
import mellazo.typing.CreatorTemplateState
import mellazo.typing.QuickActionBar

import com.callelor.moment.common.bean.wss.ImageActionData
import com.callelor.moment.common.bean.wss.ImageActionRequest
import com.callelor.moment.common.bean.wss.code.MessageAction.MSG_ACTION_SINGLE_IMAGE_REDO
import com.callelor.moment.common.bean.wss.code.MessageAction.MSG_ACTION_SINGLE_IMAGE_UNDO
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

import kotlin.jvm.internal.Ref

import theme.AppTheme
import ui.toast.ToastUtils

@Composable
public fun AiChatBottomActionBar(
    isEnabled: Boolean,
    viewModel: ZendaRioViewModel,
    uiState: ZendaRioUiState,
    fraction: Float,
    onPendingQuickActionChange: (CreatorTemplateState) -> Unit,
    onDislikeButtonHandle: () -> Unit,
): Unit {
    // The pager index picks the card and is also the key into imageActionStates, so both must use
    // the same indexing. With getOrNull, an out-of-range index hides the bar instead of throwing.
    val pictureIndex: Int = uiState.currentSelectPagerIndex
    val currentCard: AIGeneratePicCard? = uiState.pageCardDataList.getOrNull(pictureIndex)
    // Nothing is drawn when the bar is disabled, when the index has no card, or when the card is
    // not an AI generated picture.
    if (!isEnabled || currentCard == null || currentCard.type !== MessageType.TYPE_AI_GENERATE) {
        return
    }

    val editMode: EditMode? = currentCard.editMode
    // The map may have no entry for this index. A null state hides the undo and redo buttons and
    // leaves the feedback rating at NONE.
    val imageActionState: ImageActionState? = uiState.imageActionStates[pictureIndex]
    val generateStatus: TaskStatus = uiState.generateStatus
    // Only a finished, failed or waiting-for-user task counts as normal. Any other generate status
    // turns actionEnabled off for every button.
    val normalStatus: Boolean = setOf(
        TaskStatus.STATUS_FINISH, TaskStatus.STATUS_ERROR, TaskStatus.STATUS_WAITING_FOR_USER,
    ).contains(generateStatus)
    // An edit mode of null, GENERATE or MODIFY makes the card unsupported, which disables all
    // buttons; any other edit mode passes this check.
    val supportedEditMode: Boolean = !setOf(null, EditMode.GENERATE, EditMode.MODIFY).contains(editMode)
    // One flag gates every button and is passed again to handleClick. A click that still arrives
    // while the flag is false shows that action's tip toast. Example: status FINISH, a supported
    // edit mode and no round undo running give true; any of the three failing gives false.
    val actionEnabled: Boolean = normalStatus && supportedEditMode && !uiState.isRoundUndoRunning
    // A card with no image data counts as not saved.
    val isSaved: Boolean = currentCard.imageData?.isSaved == true

    val feedbackRating: FeedbackRating = imageActionState?.feedbackState ?: FeedbackRating.NONE
    val feedbackAcked: Boolean = imageActionState?.feedbackAcked == true
    val quickActions = ArrayList<AIGeneratePicQuickAction>()
    // Retry is always listed and always comes first. Besides the common gate, it is disabled while
    // a regenerate is already pending for this image.
    quickActions.add(
        AIGeneratePicQuickAction(
            "retry",
            stringResource(HomeStringIds.home_ai_redraw_single),
            HomeDrawableIds.home_icon_rotate,
            tint = AppTheme.colors.iconTint,
            enabled = actionEnabled && imageActionState?.pendingAction !== MessageAction.REGENERATE,
        ) { onRetryClick(viewModel, pictureIndex, onPendingQuickActionChange, actionEnabled, isSaved) },
    )
    // Undo and redo appear only when a state exists and reports the step as possible. With delete
    // always listed and like and dislike depending on the rating, the bar holds between three and
    // six buttons.
    if (imageActionState != null && imageActionState.canUndo) {
        quickActions.add(
            AIGeneratePicQuickAction(
                "undo",
                stringResource(HomeStringIds.home_ai_undo),
                HomeDrawableIds.home_icon_arrow_left,
                tint = AppTheme.colors.iconTint,
                enabled = actionEnabled,
            ) { onUndoClick(viewModel, pictureIndex, actionEnabled, isSaved) },
        )
    }

    if (imageActionState != null && imageActionState.canRedo) {
        quickActions.add(
            AIGeneratePicQuickAction(
                "redo",
                stringResource(HomeStringIds.home_ai_redo),
                HomeDrawableIds.home_icon_arrow_right,
                tint = AppTheme.colors.iconTint,
                enabled = actionEnabled,
            ) { onRedoClick(viewModel, pictureIndex, actionEnabled, isSaved) },
        )
    }

    quickActions.add(
        AIGeneratePicQuickAction(
            "delete",
            stringResource(HomeStringIds.home_ai_delete_single),
            HomeDrawableIds.icon_delete_outlined,
            tint = AppTheme.colors.iconTint,
            enabled = actionEnabled,
        ) { onDeleteClick(viewModel, pictureIndex, onPendingQuickActionChange, actionEnabled, isSaved) },
    )
    // Like and dislike exclude each other. A LIKE rating shows only the like button, DISLIKE shows
    // only dislike, and NONE shows both.
    if (feedbackRating !== FeedbackRating.DISLIKE) {
        quickActions.add(
            AIGeneratePicQuickAction(
                "like",
                icon = if (feedbackRating === FeedbackRating.LIKE && feedbackAcked) {
                    HomeDrawableIds.home_icon_thumb_up_filled
                } else {
                    HomeDrawableIds.home_icon_thumb_up
                },
                tint = AppTheme.colors.iconTint,
                enabled = actionEnabled,
            ) { onLikeClick(feedbackRating, viewModel, pictureIndex, actionEnabled, isSaved) },
        )
    }

    if (feedbackRating !== FeedbackRating.LIKE) {
        quickActions.add(
            AIGeneratePicQuickAction(
                "dislike",
                icon = if (feedbackRating === FeedbackRating.DISLIKE && feedbackAcked) {
                    HomeDrawableIds.home_icon_thumb_down_filled
                } else {
                    HomeDrawableIds.home_icon_thumb_down
                },
                tint = AppTheme.colors.iconTint,
                enabled = actionEnabled,
            ) {
                // The captured feedbackRating is the value from this composition, and the worker
                // decides from it whether to clear or hand off.
                onDislikeClick(
                    feedbackRating,
                    viewModel,
                    pictureIndex,
                    onDislikeButtonHandle,
                    actionEnabled,
                    isSaved,
                )
            },
        )
    }
    // Opacity is 1 - fraction, so a fraction of 0 draws the bar fully opaque and 1 makes it
    // invisible. For example, 0.25 gives an alpha of 0.75.
    QuickActionBar(
        quickActions,
        Modifier
            .padding(horizontal = 12.dp)
            .alpha(1 - fraction),
    )
}

// Shows the tip while actions are disabled, the saved hint for saved images, else runs the block.
private fun handleClick(
    actionEnabled: Boolean,
    isSaved: Boolean,
    viewModel: ZendaRioViewModel,
    disabledTips: String,
    block: () -> Unit,
): Unit {
    if (!actionEnabled) {
        ToastUtils.shortToast(disabledTips)
        return
    }

    // A saved image never reaches the block. Every gated wrapper in this file therefore leaves
    // saved pictures untouched and shows the saved hint instead.
    if (isSaved) {
        viewModel.showImageSavedHint()
        return
    }

    block()
}

/**
 * The gate's tip text names redraw, and the work it guards is the remark step.
 */
internal fun onRetryClick(
    viewModel: ZendaRioViewModel,
    pictureIndex: Int,
    onPendingQuickActionChange: (CreatorTemplateState) -> Unit,
    actionEnabled: Boolean,
    isSaved: Boolean,
): Any = handleClick(
    actionEnabled,
    isSaved,
    viewModel,
    LocaleStrings.getString(HomeStringIds.home_ai_no_redraw_generating),
) { onRemarkClick(viewModel, pictureIndex, onPendingQuickActionChange) }

/**
 * Same-named functions are told apart by their parameter lists. This overload, with the two flags,
 * is the gated one, and its lambda calls the three-argument private worker.
 */
internal fun onDeleteClick(
    viewModel: ZendaRioViewModel,
    pictureIndex: Int,
    onPendingQuickActionChange: (CreatorTemplateState) -> Unit,
    actionEnabled: Boolean,
    isSaved: Boolean,
): Any = handleClick(
    actionEnabled,
    isSaved,
    viewModel,
    LocaleStrings.getString(HomeStringIds.home_ai_no_delete_generating),
) { onDeleteClick(viewModel, pictureIndex, onPendingQuickActionChange) }

/**
 * Records a tracking event and then tells the caller that REMARK is pending. Any redraw is left to
 * whoever handles that callback.
 */
private fun onRemarkClick(
    viewModel: ZendaRioViewModel,
    pictureIndex: Int,
    onPendingQuickActionChange: (CreatorTemplateState) -> Unit,
): Unit {
    viewModel.trackSinglePicEditClick(CreatorTemplateState.REMARK.trackingName, pictureIndex)
    onPendingQuickActionChange(CreatorTemplateState.REMARK)
}

internal fun onUndoClick(
    viewModel: ZendaRioViewModel,
    pictureIndex: Int,
    actionEnabled: Boolean,
    isSaved: Boolean,
): Any = handleClick(
    actionEnabled,
    isSaved,
    viewModel,
    LocaleStrings.getString(HomeStringIds.home_ai_no_undo_generating),
) { onUndoClick(viewModel, pictureIndex) }

private fun onUndoClick(viewModel: ZendaRioViewModel, pictureIndex: Int): Unit {
    // Reads the view model's current state rather than the composed snapshot, so a late click
    // still sees fresh canUndo and pendingAction values. A missing entry ends the call.
    val imageActionState: ImageActionState = viewModel.uiState.value.imageActionStates[pictureIndex] ?: return
    // A pending UNDO drops repeat taps while one undo is in flight.
    if (!imageActionState.canUndo || imageActionState.pendingAction === MessageAction.UNDO) {
        return
    }

    // Tracking happens before the URL check, so a click with no usable URL is still tracked.
    viewModel.trackSinglePicEditClick("undo_edit", pictureIndex)
    val imageUrl: String? = viewModel.getImageUrl(pictureIndex)
    if (imageUrl.isNullOrBlank()) {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_image_not_undoable))
        return
    }

    // The state change is dispatched before sending. If sending then fails, the view model is told
    // through onUndoSendFailed.
    viewModel.dispatch(MapDispatch(pictureIndex, imageActionState, 2))
    // A mutable holder that is shared with the listener and starts empty. Its element at failure
    // time is passed to the failure callback.
    val currentEditMode: Ref.ObjectRef<EditMode?> = Ref.ObjectRef()
    val projectId: String = viewModel.projectIdFlow.value
    val actionRequest = ImageActionRequest(projectId, MSG_ACTION_SINGLE_IMAGE_UNDO)
    actionRequest.setData(ImageActionData(imageUrl))
    // The URL is stored under the request id before the send, so the entry exists by the time a
    // response can arrive. It is stored even if the send then fails.
    viewModel.requestImageUrls.put(actionRequest.getRequestId(), imageUrl)
    val listener = UndoImageListener(actionRequest, viewModel, pictureIndex, currentEditMode)
    // The request gets a 30000 ms timeout, and a false return from the send is treated as a failed
    // send.
    if (!WebSocketProxy.sendOnceRequest(actionRequest, listener, 30000L)) {
        viewModel.onUndoSendFailed(pictureIndex, currentEditMode.element)
    }
}

internal fun onRedoClick(
    viewModel: ZendaRioViewModel,
    pictureIndex: Int,
    actionEnabled: Boolean,
    isSaved: Boolean,
): Any = handleClick(
    actionEnabled,
    isSaved,
    viewModel,
    LocaleStrings.getString(HomeStringIds.home_ai_no_redo_generating),
) { onRedoClick(viewModel, pictureIndex) }

/**
 * Mirrors the undo worker, but checks for a pending REDO, uses the redo message action and
 * SingleImageRedoListener, and passes 3 where undo passes 2 to MapDispatch.
 */
private fun onRedoClick(viewModel: ZendaRioViewModel, pictureIndex: Int): Unit {
    val imageActionState: ImageActionState = viewModel.uiState.value.imageActionStates[pictureIndex] ?: return
    if (!imageActionState.canRedo || imageActionState.pendingAction === MessageAction.REDO) {
        return
    }

    viewModel.trackSinglePicEditClick("redo_edit", pictureIndex)
    val imageUrl: String? = viewModel.getImageUrl(pictureIndex)
    if (imageUrl.isNullOrBlank()) {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_image_not_restorable))
        return
    }

    viewModel.dispatch(MapDispatch(pictureIndex, imageActionState, 3))
    val currentEditMode: Ref.ObjectRef<EditMode?> = Ref.ObjectRef()
    val projectId: String = viewModel.projectIdFlow.value
    val actionRequest = ImageActionRequest(projectId, MSG_ACTION_SINGLE_IMAGE_REDO)
    actionRequest.setData(ImageActionData(imageUrl))
    viewModel.requestImageUrls.put(actionRequest.getRequestId(), imageUrl)
    val listener = SingleImageRedoListener(actionRequest, viewModel, pictureIndex, currentEditMode)
    if (!WebSocketProxy.sendOnceRequest(actionRequest, listener, 30000L)) {
        viewModel.onRedoSendFailed(pictureIndex, currentEditMode.element)
    }
}

/**
 * Only tracks the click and reports DELETE to the caller; the deletion itself is not done here.
 */
private fun onDeleteClick(
    viewModel: ZendaRioViewModel,
    pictureIndex: Int,
    onPendingQuickActionChange: (CreatorTemplateState) -> Unit,
) {
    viewModel.trackSinglePicEditClick(CreatorTemplateState.DELETE.trackingName, pictureIndex)
    onPendingQuickActionChange(CreatorTemplateState.DELETE)
}

internal fun onLikeClick(
    feedbackRating: FeedbackRating,
    viewModel: ZendaRioViewModel,
    pictureIndex: Int,
    actionEnabled: Boolean,
    isSaved: Boolean,
): Any = handleClick(
    actionEnabled,
    isSaved,
    viewModel,
    LocaleStrings.getString(HomeStringIds.home_ai_no_like_generating),
) { onLikeClick(feedbackRating, viewModel, pictureIndex) }

/**
 * Toggles the rating: LIKE becomes NONE and anything else becomes LIKE, with the last two
 * arguments passed as null. From the bar this only flips between NONE and LIKE, because the like
 * button is hidden for DISLIKE. Called through performLike, a DISLIKE rating becomes LIKE.
 */
private fun onLikeClick(
    feedbackRating: FeedbackRating,
    viewModel: ZendaRioViewModel,
    pictureIndex: Int,
) = viewModel.setFeedbackRating(
    pictureIndex,
    if (feedbackRating === FeedbackRating.LIKE) FeedbackRating.NONE else FeedbackRating.LIKE,
    null,
    null,
)

internal fun onDislikeClick(
    feedbackRating: FeedbackRating,
    viewModel: ZendaRioViewModel,
    pictureIndex: Int,
    onDislikeButtonHandle: () -> Unit,
    actionEnabled: Boolean,
    isSaved: Boolean,
): Any = handleClick(
    actionEnabled,
    isSaved,
    viewModel,
    LocaleStrings.getString(HomeStringIds.home_ai_no_feedback_generating),
) { onDislikeClick(feedbackRating, viewModel, pictureIndex, onDislikeButtonHandle) }

private fun onDislikeClick(
    feedbackRating: FeedbackRating,
    viewModel: ZendaRioViewModel,
    pictureIndex: Int,
    onDislikeButtonHandle: () -> Unit,
) {
    // A second tap on dislike clears the rating directly and skips onDislikeButtonHandle.
    // Otherwise the caller's handler decides what happens next.
    if (feedbackRating === FeedbackRating.DISLIKE) {
        viewModel.setFeedbackRating(pictureIndex, FeedbackRating.NONE, null, null)
        return
    }
    onDislikeButtonHandle()
}

/**
 * The perform functions bypass handleClick, so callers get no enabled or saved check and must
 * apply one themselves if it is needed.
 */
internal fun performLike(feedbackRating: FeedbackRating, viewModel: ZendaRioViewModel, pictureIndex: Int): Any {
    onLikeClick(feedbackRating, viewModel, pictureIndex)
    return Unit
}

/**
 * Reaches the same private worker as the undo button, including its tracking event, its
 * pending-action guard and the WebSocket send.
 */
internal fun performUndo(viewModel: ZendaRioViewModel, pictureIndex: Int): Any = onUndoClick(viewModel, pictureIndex)

internal fun performRedo(viewModel: ZendaRioViewModel, pictureIndex: Int): Any = onRedoClick(viewModel, pictureIndex)

internal fun performDelete(viewModel: ZendaRioViewModel, pictureIndex: Int, onPendingQuickActionChange: (CreatorTemplateState) -> Unit): Any =
    onDeleteClick(viewModel, pictureIndex, onPendingQuickActionChange)

internal fun performRemark(viewModel: ZendaRioViewModel, pictureIndex: Int, onPendingQuickActionChange: (CreatorTemplateState) -> Unit): Any =
    onRemarkClick(viewModel, pictureIndex, onPendingQuickActionChange)

/** Recomposes the bar with the arguments it was composed with. */
@Composable
internal fun updateActionBarScope(
    isEnabled: Boolean,
    viewModel: ZendaRioViewModel,
    uiState: ZendaRioUiState,
    fraction: Float,
    onPendingQuickActionChange: (CreatorTemplateState) -> Unit,
    onDislikeButtonHandle: () -> Unit,
    changed: Int,
): Any {
    AiChatBottomActionBar(isEnabled, viewModel, uiState, fraction, onPendingQuickActionChange, onDislikeButtonHandle)
    return Unit
}

/**
 * Forwards every argument, changed included, unchanged to updateActionBarScope.
 */
@Composable
internal fun updateActionBarScopeFromChange(
    isEnabled: Boolean,
    viewModel: ZendaRioViewModel,
    uiState: ZendaRioUiState,
    fraction: Float,
    onPendingQuickActionChange: (CreatorTemplateState) -> Unit,
    onDislikeButtonHandle: () -> Unit,
    changed: Int,
): Any = updateActionBarScope(isEnabled, viewModel, uiState, fraction, onPendingQuickActionChange, onDislikeButtonHandle, changed)
