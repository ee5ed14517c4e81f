/*
 * Turns UI events into calls on ZendaRioViewModel, analytics events and WebSocket requests, all
 * written as extension functions on the view model. Most handlers pass their argument straight to
 * one view model setter. The style-tracking functions attach buildCreatorBaseMap() to each event
 * they send. Custom-style confirmation checks the title first, then login, then a locally stored
 * agreement flag. Until navigation goes ahead, the request arguments are parked in pendingSelroTo.
 * Remake, undo and like actions first find the feedbackFlow value whose anchorId matches, and they
 * return silently when none matches.
 */
package zendario

import app.zendario.ZendaRioViewModel
import app.zendario.MlFunction
import app.zendario.ResponseListener
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.bean.user.ProjectType
import com.callelor.moment.common.bean.wss.AdviceItem
import com.callelor.moment.common.bean.wss.code.MessageAction
import com.callelor.moment.common.bean.wss.InterruptRequest
import com.callelor.moment.common.bean.wss.RoundActionRequest
import com.callelor.moment.common.bean.wss.TrackInfo
import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.data.RoleItem
import app.analytics2.AppLogEventBuilder
import app.analytics2.PageTracker
import app.locale.LocaleStrings as HomeLocaleStrings
import app.story.model.QualityLevel
import app.story.model.StoryType
import app.zendario.imagestate.ModifyRoleData
import app.notification2.NotificationPermissionGuideManager
import app.bridge.LoginInitParam
import app.voice2.CancelEventBus
import zendario.state.InputMode
import zendario.state.ReactionType
import zendario.state.TaskStatus
import errors.ErrorMessages
import storage.KeyValueStore
import ltyb.UserSession
import ui.toast.ToastUtils

import kotlinx.coroutines.flow.update

private fun ZendaRioViewModel.onInputModeSelected(type: InputMode) {
    switchChatButtonType(type)
}

private fun ZendaRioViewModel.onPromptUpdated(content: String) {
    setPrompt(content)
}

/**
 * Unlike onStoryLevelSelected, the quality level is fixed to LEVEL_HIGH here rather than taken
 * from the caller, and the story type is ENRICH_STORY_TYPE.
 */
private fun ZendaRioViewModel.onEnrichLevelSelected() {
    setStoryType(StoryType.ENRICH_STORY_TYPE)
    setQualityLevel(QualityLevel.LEVEL_HIGH.level)
}

/**
 * Clearing anchorIdHistory after switching anchors means getLastAnchorId returns null right after
 * this call.
 */
private fun ZendaRioViewModel.onEditingAnchorChanged(anchorId: String) {
    setEditingAnchor(anchorId)
    anchorIdHistory.clear()
}

private fun ZendaRioViewModel.onStoryLevelSelected(level: QualityLevel) {
    setStoryType(StoryType.ADD_STORY_TYPE)
    setQualityLevel(level.level)
}

/**
 * Does the same thing as onPromptUpdated; both call setPrompt with the text unchanged.
 */
private fun ZendaRioViewModel.onPromptEntered(prompt: String) {
    setPrompt(prompt)
}

private fun ZendaRioViewModel.onImagesSelected(urls: List<String>) {
    setSelectedImages(urls)
}

private fun ZendaRioViewModel.onRoleSelected(role: RoleItem) {
    selectRole(role)
}

/**
 * The second argument of setPageIndex is always null from this handler.
 */
private fun ZendaRioViewModel.onPageIndexChanged(index: Int) {
    setPageIndex(index, null)
}

private fun ZendaRioViewModel.onClearSelection() {
    clearSelection()
}

private fun ZendaRioViewModel.onQuateVikSelected(style: QuateVikItem?) {
    selectQuateVik(style)
}

private fun ZendaRioViewModel.onGenerationMethodChanged(key: String) {
    setGenerationMethod(key)
}

/**
 * Returns null when anchorIdHistory is empty.
 */
private fun ZendaRioViewModel.getLastAnchorId(): String? {
    return anchorIdHistory.lastOrNull()
}

private fun ZendaRioViewModel.onCancelQueue() {
    cancelQueue()
}

private fun ZendaRioViewModel.onErrorReported(errorType: String) {
    reportError(errorType)
}

private fun ZendaRioViewModel.getCurrentPrompt(): String {
    return currentPrompt()
}

/**
 * Writes the roleData state directly instead of going through a setter, so anything reading
 * roleData.value sees the new data at once.
 */
private fun ZendaRioViewModel.onModifyRoleDataChanged(data: ModifyRoleData) {
    roleData.value = data
}

private fun ZendaRioViewModel.onRoleNameChanged(name: String) {
    setRoleName(name = name)
}

/**
 * A toast is shown only when both conditions hold. For example, a non-null style name in a MEME
 * project shows nothing, and a null name shows nothing for any project type.
 */
private fun ZendaRioViewModel.onStyleSwitched(styleName: String?) {
    if (styleName != null && projectTypeValue != ProjectType.MEME.value) {
        ToastUtils.shortToast(
            HomeLocaleStrings.getString(
                HomeStringIds.home_ai_switched_style,
                styleName
            )
        )
    }
}

/**
 * The index is sent as a string, so 3 becomes "3". The creator base map is added after the style
 * fields.
 */
private fun ZendaRioViewModel.trackStyleClick(stylePageEntrance: String, styleName: String, styleId: String, styleIndex: Int) {
    AppLogEventBuilder.create("style_click")
        .put("current_page", stylePageEntrance)

        .putString("click_name", "style_select_click")
        .putString("style_name", styleName)
        .putString("style_id", styleId)
        .putString("index", styleIndex.toString())
        .putAll(buildCreatorBaseMap())
        .reportAsync()
}

/**
 * Reads selectedStyle at call time, and a null style or a null field is sent as an empty string.
 * Kotlin's map plus lets the right-hand map win, so a key that also appears in
 * buildCreatorBaseMap() takes that map's value.
 */
private fun ZendaRioViewModel.trackStyleListClick(styleTracker: PageTracker) {
    styleTracker.trackPageClick(
        clickName = "all_styles",
        params = mapOf(
            "style_name" to (selectedStyle.value?.style_show_name.orEmpty()),
            "style_id" to (selectedStyle.value?.style_id.orEmpty()),
        ) + buildCreatorBaseMap()
    )
}

/**
 * Sends the same fields as trackStyleClick but without click_name.
 */
private fun ZendaRioViewModel.trackStyleShow(stylePageEntrance: String, styleName: String, styleId: String, styleIndex: Int) {
    AppLogEventBuilder.create("style_show")
        .put("current_page", stylePageEntrance)

        .putString("style_name", styleName)
        .putString("style_id", styleId)
        .putString("index", styleIndex.toString())
        .putAll(buildCreatorBaseMap())
        .reportAsync()
}

private fun ZendaRioViewModel.trackStylePanelShow() {
    AppLogEventBuilder.create("style_panel_show")
        .putAll(buildCreatorBaseMap())
        .reportAsync()
}

/**
 * Position and page are fixed values, so this event always reports the style form on creator_edit.
 */
private fun ZendaRioViewModel.trackCustomStyleShow() {
    AppLogEventBuilder.create("custom_style_show")
        .put("current_page", "creator_edit")
        .putString("position", "style_form")
        .putAll(buildCreatorBaseMap())
        .reportAsync()
}

/**
 * The blank check runs first. Next come the analytics event and pendingSelroTo, and last a
 * three-way branch: login dialog, terms dialog, or navigation.
 */
private fun ZendaRioViewModel.onCustomStyleConfirmed(
    onShowLoginDialog: ((LoginInitParam) -> Unit)?,
    onNavigateToCreator: ((String?, String?, String?, String?) -> Unit)?,
    customStyleTitle: State<String>,
    customTrackInfo: State<TrackInfo>,
    showCreatorTermsDialog: MutableState<Boolean>,
) {
    // isBlank also rejects titles made only of whitespace. Such a title shows the toast and
    // returns before any event is sent or state is stored.
    if (readStringState(customStyleTitle).isBlank()) {
        ToastUtils.shortToast(ErrorMessages.emptyTitleMessage())
        return
    }
    AppLogEventBuilder.create("custom_style_click")
        .put("current_page", "creator_edit")
        .putString("position", "style_form")
        .putString("click_name", "add_custom_style")
        .putAll(buildCreatorBaseMap())
        .reportAsync()
    // pendingSelroTo is set before the login and terms checks, so it stays stored when either of
    // those branches ends the call. Only the navigation branch clears it.
    pendingSelroTo = ZendaRioViewModel.SelroToArgs(
        entryPage = "creator_edit",
        customStyle = readStringState(customStyleTitle),
        creatorEntrance = readTrackInfoState(customTrackInfo).creatorEntrance,
        entryScene = readTrackInfoState(customTrackInfo).enterCreatorId,
    )
    when {
        // When onShowLoginDialog is null, a logged-out user gets no dialog, yet pendingSelroTo
        // still holds the arguments.
        !UserSession.isLoggedIn() -> {
            onShowLoginDialog?.invoke(
                LoginInitParam(
                    mEntryPage = "creator_edit",
                    mFrom = "creator_main",
                )
            )
        }
        // The flag defaults to false, so a missing key shows the terms dialog.
        !KeyValueStore.defaultStore().decodeBool("custom_style_agreed_local", false) -> {
            updateBooleanState(showCreatorTermsDialog, true)
        }
        else -> {
            // Navigation happens right away with the same four values, so the parked arguments are
            // dropped first.
            pendingSelroTo = null
            onNavigateToCreator?.invoke(
                "creator_edit",
                readStringState(customStyleTitle),
                readTrackInfoState(customTrackInfo).creatorEntrance,
                readTrackInfoState(customTrackInfo).enterCreatorId,
            )
        }
    }
}

/**
 * Does nothing for a blank project id. Otherwise it sends an interrupt with EmptyData and sets the
 * interrupted status text; the result of sendMessage is not checked.
 */
internal fun ZendaRioViewModel.onInterruptRequested() {
    if (projectIdFlow.value.isNotBlank()) {
        WebSocketProxy.sendMessage(
            InterruptRequest(projectId = projectIdFlow.value).apply {
                data = EmptyData()
            }
        )
        creationStatusFlow.update { HomeLocaleStrings.getString(HomeStringIds.home_ai_creation_interrupted) }
    }
}

/**
 * Each pending server id triggers the notification guide at most once: it is removed here, so a
 * repeated call with the same id does nothing. No guide is shown when notificationScenario is
 * null.
 */
private fun ZendaRioViewModel.onServerIdHandled(serverId: String) {
    if (pendingServerIds.contains(serverId)) {
        pendingServerIds.remove(serverId)
        notificationScenario?.let { NotificationPermissionGuideManager.tryShow(it) }
    }
}

/**
 * A null questionInfo is logged as an empty string. After logging, the localized direct-generate
 * text is sent as the edit suggestion.
 */
private fun ZendaRioViewModel.onSkipReception(questionInfo: String?) {
    AppLogEventBuilder.create("creator_reception_skip")
        .putString("project_id", projectIdFlow.value)
        .putString("response_info", questionInfo.orEmpty())
        .putString("position", "agent")
        .putAll(buildCreatorBaseMap())
        .reportAsync()
    sendEditSuggestionRequest(HomeLocaleStrings.getString(HomeStringIds.home_ai_direct_generate))
}

private fun ZendaRioViewModel.onRemakeRequested(anchorId: String) {
    // The cancel collector starts before the feedback lookup, so it runs even when the anchor does
    // not match and the function returns.
    CancelEventBus.startCancelCollector()
    val feedback = feedbackFlow.value?.takeIf { it.anchorId == anchorId } ?: return
    // While generateStatus is STATUS_START, a toast is shown and the call returns before tracking,
    // applyFunction or the dialog.
    if (uiStateFlow.value.generateStatus == TaskStatus.STATUS_START) {
        ToastUtils.shortToast(HomeLocaleStrings.getString(HomeStringIds.home_ai_no_redraw_during_generation))
        return
    }
    trackProjectEditClick("remake")
    applyFunction(MlFunction(feedback, 2))
    showConfirmDialog(HomeLocaleStrings.getString(HomeStringIds.home_ai_regenerate_confirm_text), isReminder = true)
}

/**
 * Unlike onRemakeRequested, this path has no check on generation status.
 */
private fun ZendaRioViewModel.onRemakeWithOption(anchorId: String, option: AdviceItem) {
    CancelEventBus.startCancelCollector()
    val feedback = feedbackFlow.value?.takeIf { it.anchorId == anchorId } ?: return
    trackProjectEditClick("remake_project", questionInfo = option.title)
    applyFunction(MlFunction(feedback, 0))
    // pendingRoundOptionAnchorId is cleared before the suggestion request is sent. When
    // option.title is null, the localized regenerate text is sent in its place.
    uiStateFlow.update { it.copy(pendingRoundOptionAnchorId = null) }
    sendEditSuggestionRequest(
        editPromptString = option.title
            ?: HomeLocaleStrings.getString(HomeStringIds.home_ai_regenerate_action)
    )
}

internal fun ZendaRioViewModel.onUndoEditConfirmed(anchorId: String) {
    val feedback = feedbackFlow.value?.takeIf { it.anchorId == anchorId } ?: return
    trackProjectEditClick("undo_edit_confirm")

    val undoRequest = RoundActionRequest(
        projectId = projectIdFlow.value,
        actionCode = MessageAction.MSG_ACTION_PROJECT_EDIT_UNDO,
    ).apply { data = EmptyData() }

    // The function is applied before the request is sent. If sendOnceRequest returns false,
    // resetPendingRequest runs.
    applyFunction(MlFunction(feedback, 1))

    val listener = ResponseListener(undoRequest, this, anchorId)
    // The timeout is 30_000 ms, that is 30 seconds.
    if (!WebSocketProxy.sendOnceRequest(
            request = undoRequest,
            listener = listener,
            timeoutMs = 30_000L
        )) {
        resetPendingRequest()
    }
}

internal fun ZendaRioViewModel.onLikeToggled(anchorId: String) {
    val feedback = feedbackFlow.value?.takeIf { it.anchorId == anchorId } ?: return
    // LIKE becomes NONE, and any other current state becomes LIKE.
    val newLikeState = if (feedback.likeState == ReactionType.LIKE) {
        ReactionType.NONE  // 取消点赞
    } else {
        ReactionType.LIKE
    }
    trackProjectEditClick(if (newLikeState == ReactionType.LIKE) "like" else "cancel_like")
    // The new state is applied before sendReaction returns. If the completion reports failure,
    // ReactionFunction is applied again with previousState, which is read from feedback.likeState.
    applyFunction(ReactionFunction(feedback, newLikeState, 2))
    val previousState = feedback.likeState
    sendReaction(
        reactionEnumInt = newLikeState.code,
        source = reactionSource,
        feedbackTags = null,
        feedbackText = null,
        reactionCompletion = { success ->
            if (!success) {
                applyFunction(ReactionFunction(feedback, previousState, 2))
            }
        })
}

/**
 * Sends no request; in this file, onUndoEditConfirmed is the handler that sends the undo
 * RoundActionRequest.
 */
private fun ZendaRioViewModel.onUndoEdit(anchorId: String) {
    CancelEventBus.startCancelCollector()
    trackProjectEditClick("undo_edit")
}

private fun ZendaRioViewModel.onUndoEditCancelled() {
    trackProjectEditClick("undo_edit_cancel")
}

/**
 * When confirmed is true, the handler only calls createDraft and returns without tracking.
 * Otherwise it records the dislike and stores anchorId in the caller's state.
 */
internal fun ZendaRioViewModel.onDislikeToggled(dislikedAnchorId: MutableState<String?>, anchorId: String, confirmed: Boolean) {
    if (confirmed) {
        createDraft(anchorId, null, null)
        return
    }
    trackProjectEditClick("dislike")
    updateDislikedAnchor(dislikedAnchorId, anchorId)
}

private fun ZendaRioViewModel.onDismissed() {
    dismiss()
}

/**
 * Sets the title state to null. Compose readers of that state see the change on their next read.
 */
private fun clearDraftTitle(customStyleTitle: MutableState<String?>) {
    updateStringState(customStyleTitle, null)
}

/**
 * This helper and the update helpers below read or write State.value and nothing else, so callers
 * always see the current snapshot value.
 */
private fun readStringState(state: State<String>): String = state.value

private fun readTrackInfoState(state: State<TrackInfo>): TrackInfo = state.value

private fun updateBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateStringState(state: MutableState<String?>, value: String?) {
    state.value = value
}

/**
 * Overwrites any earlier anchor, so only the most recent disliked anchor is kept.
 */
private fun updateDislikedAnchor(dislikedAnchorId: MutableState<String?>, anchorId: String) {
    dislikedAnchorId.value = anchorId
}
