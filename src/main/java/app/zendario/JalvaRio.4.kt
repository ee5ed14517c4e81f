package app.zendario

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.analytics2.PageTracker
import app.locale.LocaleStrings
import app.voice2.CancelEventBus
import zendario.state.ZendaRioRechargeUiState
import zendario.state.ZendaRioUiState
import zendario.state.FeedbackRating
import zendario.state.Gender
import zendario.state.ImageActionState
import zendario.state.MessageAction
import zendario.state.TaskStatus
import mellazo.typing.CreatorTemplateState
import com.callelor.moment.common.bean.wss.ImageActionData
import com.callelor.moment.common.bean.wss.ImageActionRequest
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.HomeStringIds
import creatorimage.EditMode
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.toast.ToastUtils

// Click and submit handlers for the creator page, plus the helpers that
// redraw and delete images.

private fun submitIfReady(viewModel: ZendaRioViewModel) {
    val state = viewModel.sessionState
    val snapshot = state.value
    // Checking isSubmitting first turns repeated taps into no-ops until the flag is cleared.
    if (snapshot.isSubmitting || !snapshot.canSubmit) {
        return
    }
    if (snapshot.ready) {
        snapshot.draftId?.let { draftId ->
            state.update { it.copy(isSubmitting = true) }
            viewModel.viewModelScope.launch {
                viewModel.generateFromDraft(draftId)
            }
        }
    }
}

private fun selectMethod(viewModel: ZendaRioViewModel, method: String) {
    viewModel.selectMethod(method)
}

private fun trackStyleClick(
    viewModel: ZendaRioViewModel,
    pageTracker: PageTracker,
    clickName: String,
    extra: Map<String, Any?>
) {
    // With Map plus, later keys win, so the base map overrides the style fields and extra
    // overrides both. A missing style is sent as empty strings.
    pageTracker.trackPageClick(
        clickName,
        mapOf(
            "style_name" to (viewModel.selectedStyle.value?.style_show_name ?: ""),
            "style_id" to (viewModel.selectedStyle.value?.style_id ?: "")
        ) + viewModel.buildCreatorBaseMap() + extra
    )
}

private fun latestInput(viewModel: ZendaRioViewModel): String? {
    return viewModel.inputHistory.lastOrNull()
}

private fun trackStyleAvatarClick(
    viewModel: ZendaRioViewModel,
    pageTracker: PageTracker,
    clickName: String,
    extra: Map<String, Any?>
) {
    // avatar_num is the current size of the avatar list, which is 0 when it is empty.
    pageTracker.trackPageClick(
        clickName,
        mapOf(
            "style_name" to (viewModel.selectedStyle.value?.style_show_name ?: ""),
            "style_id" to (viewModel.selectedStyle.value?.style_id ?: ""),
            "avatar_num" to viewModel.avatarList.value.size
        ) + viewModel.buildCreatorBaseMap() + extra
    )
}

private fun clearAll(viewModel: ZendaRioViewModel) {
    viewModel.clearAll()
}

private fun onTemplateAction(
    pendingAction: MutableState<CreatorTemplateState?>,
    action: CreatorTemplateState
) {
    // The cancel collector is started before the action is stored.
    CancelEventBus.startCancelCollector()
    pendingAction.value = action
}

private fun onDislikeClick(
    viewModel: ZendaRioViewModel,
    showDislikeSheet: MutableState<Boolean>,
    uiState: State<ZendaRioUiState>
) {
    showDislikeSheet.value = true
    viewModel.trackSinglePicEditClick("dislike", uiState.value.currentSelectPagerIndex)
}

private fun onRedrawClick(
    status: TaskStatus,
    viewModel: ZendaRioViewModel,
    rechargeState: State<ZendaRioRechargeUiState>
) {
    // Redraw needs both an idle task state and at least one remaining point. With 0 points it
    // shows the busy toast even when the task is finished.
    if ((status == TaskStatus.STATUS_FINISH || status == TaskStatus.STATUS_WAITING_FOR_USER) &&
        rechargeState.value.remainCostPoints > 0
    ) {
        viewModel.requestExit()
    } else {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_busy_try_later))
    }
}

private fun applyTemplateAction(
    action: CreatorTemplateState,
    viewModel: ZendaRioViewModel,
    currentIndex: Int,
    pendingAction: MutableState<CreatorTemplateState?>
) {
    when (action) {
        CreatorTemplateState.REMARK -> redrawImage(viewModel, currentIndex)
        CreatorTemplateState.DELETE -> deleteImage(viewModel, currentIndex)
    }
    // Cleared after either action so the pending template action is not applied twice.
    pendingAction.value = null
}

private fun redrawImage(viewModel: ZendaRioViewModel, currentIndex: Int) {
    // The click is tracked before any check, so ignored or out-of-range taps are still reported.
    viewModel.trackSinglePicEditClick(CreatorTemplateState.REMARK.eventName, currentIndex)
    val images = viewModel.imageList.value
    images.getOrNull(currentIndex) ?: return
    // A regenerate already pending for this index makes further taps no-ops.
    if (viewModel.uiState.value.imageActionStates[currentIndex]?.pendingAction == MessageAction.REGENERATE) {
        return
    }
    val originPrompt = viewModel.promptAt(currentIndex)
    if (originPrompt.isNullOrBlank()) {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_image_not_redrawable))
        return
    }
    // The pending state is marked before sending, so the duplicate check above catches later taps.
    // The request id is left empty here.
    viewModel.updateActionState { states ->
        states + (currentIndex to ImageActionState(pendingAction = MessageAction.REGENERATE, actionRequestId = ""))
    }
    // This holder is shared with the listener and passed to the failure handler as it stands at
    // that point.
    val editModeHolder = Ref.ObjectRef<EditMode?>()
    // 107: regenerate request
    val actionRequest = ImageActionRequest(viewModel.projectId.value, 107)
    actionRequest.data = ImageActionData(originPrompt)
    // The prompt is stored under the request id so it can be looked up by id.
    viewModel.pendingPrompts[actionRequest.requestId] = originPrompt
    // 30000L is a 30-second timeout for the single response.
    val sent = WebSocketProxy.sendOnceRequest(
        actionRequest,
        RedrawImageListener(actionRequest, viewModel, currentIndex, editModeHolder),
        30000L
    )
    if (!sent) {
        viewModel.onSingleImageRedrawStartFailed(
            currentIndex,
            LocaleStrings.getString(HomeStringIds.home_ai_redraw_failed),
            editModeHolder.element
        )
    }
}

private fun deleteImage(viewModel: ZendaRioViewModel, currentIndex: Int) {
    viewModel.trackSinglePicEditClick(CreatorTemplateState.DELETE.eventName, currentIndex)
    val images = viewModel.imageList.value
    // An out-of-range index returns silently, with no toast.
    if (currentIndex < 0 || currentIndex >= images.size) {
        return
    }
    // The last remaining image can never be deleted.
    if (images.size <= 1) {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_keep_at_least_one))
        return
    }
    val originPrompt = viewModel.promptAt(currentIndex)
    if (originPrompt.isNullOrBlank()) {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_image_not_restorable))
        return
    }
    // Marked as a pending delete before sending. If the send fails, revertDelete below undoes it
    // for this index.
    viewModel.updateActionState { states ->
        states + (currentIndex to ImageActionState(pendingAction = MessageAction.DELETE, actionRequestId = ""))
    }
    // 110: clear image request
    val actionRequest = ImageActionRequest(viewModel.projectId.value, 110)
    actionRequest.data = ImageActionData(originPrompt)
    viewModel.pendingPrompts[actionRequest.requestId] = originPrompt
    val sent = WebSocketProxy.sendOnceRequest(
        actionRequest,
        DeleteImageListener(actionRequest, viewModel, currentIndex),
        30000L
    )
    if (!sent) {
        viewModel.revertDelete(currentIndex)
    }
}

private fun trackTemplateAction(
    viewModel: ZendaRioViewModel,
    action: CreatorTemplateState,
    currentIndex: Int,
    pendingAction: MutableState<CreatorTemplateState?>
) {
    viewModel.trackSinglePicEditClick(action.analyticsName, currentIndex)
    pendingAction.value = null
}

private fun onDislikeSubmit(
    viewModel: ZendaRioViewModel,
    showDislikeSheet: MutableState<Boolean>,
    uiState: State<ZendaRioUiState>,
    type: String,
    content: String?
) {
    // The sheet is hidden first. The feedback is sent for whichever pager index is current at
    // submit time.
    showDislikeSheet.value = false
    viewModel.submitFeedback(uiState.value.currentSelectPagerIndex, FeedbackRating.DISLIKE, type, content)
}

private fun hideDislikeSheet(showDislikeSheet: MutableState<Boolean>) {
    showDislikeSheet.value = false
}

private fun onDraftReasonSelected(
    viewModel: ZendaRioViewModel,
    prompt: String?,
    selectedReason: MutableState<String?>,
    reason: String,
    content: String?
) {
    // Clearing the reason closes the sheet before the draft is created.
    selectedReason.value = null
    viewModel.createDraft(prompt, reason, content)
}

private fun hideReasonSheet(selectedReason: MutableState<String?>) {
    selectedReason.value = null
}

private fun hideEditor(viewModel: ZendaRioViewModel) {
    viewModel.setEditorVisible(false)
}

private fun clearCreatorSession(viewModel: ZendaRioViewModel) {
    viewModel.clearCreatorSession()
}

private fun switchSession(viewModel: ZendaRioViewModel) {
    viewModel.switchSession()
}

private fun submitDraft(viewModel: ZendaRioViewModel) {
    viewModel.submitDraft()
}

private fun resetPage(viewModel: ZendaRioViewModel) {
    viewModel.setCurrentPage(null)
}

private fun goHome(viewModel: ZendaRioViewModel) {
    // The home route is cleared before jumping.
    viewModel.setHomeRoute(null)
    viewModel.jumpToHome(null)
}

private fun refreshCreator(viewModel: ZendaRioViewModel) {
    viewModel.refreshCreator()
}

private fun setSubmitting(viewModel: ZendaRioViewModel) {
    // This always passes false, so it only ever clears the submitting flag.
    viewModel.setSubmitting(false)
}

private fun selectGender(viewModel: ZendaRioViewModel, gender: Gender) {
    viewModel.selectGender(gender)
}

private fun resetDraftState(viewModel: ZendaRioViewModel) {
    viewModel.resetDraftState()
}

private fun reportGenderSelection(viewModel: ZendaRioViewModel, eventName: String, gender: Gender?) {
    viewModel.reportGenderSelection(eventName, gender)
}
