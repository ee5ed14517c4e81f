/*
 * Private handlers for a creator editing screen pass prompt, style, role and dubbing events to
 * ZendaRioViewModel, QuateVikViewModel and DubbingEditViewModel, and send analytics through
 * AppLogEventBuilder or PageTracker, most of them adding buildCreatorBaseMap. The custom-style
 * flow spans two handlers. onAddCustomStyleClick stores a pendingCustomStyle request and then
 * either asks for login, raises the shared agreement-dialog flag, or opens the editor directly.
 * onCustomStyleAgreementConfirm later uses that request and clears it. Role image results rewrite
 * one roleItems entry by index, and a composable preview sizes a generated-picture card from its
 * box constraints and a collapse progress value.
 */
package app.zendario

import ltyb.UserSession
import zendario.state.ImageSource
import zendario.state.TaskStatus
import zendario.widget.EmojiIcon
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zendario.enrich.QuateVikViewModel
import app.zendario.enrich.SheetValue2
import app.zendario.imagestate.ModifyRoleData
import app.analytics2.AppLogEventBuilder
import app.analytics2.PageTracker
import app.bridge.LoginInitParam
import app.config2.AppFlavorConfig
import app.dubbing.tabs.DubbingEditViewModel
import app.dubbing.tabs.LoadState
import app.messagetypes.AiGeneratePicCard
import app.messagetypes.MellaZoCardState
import app.story.model.StoryType
import util.bytes.CollectionUtils
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.home.page.data.ImageData
import kotlinx.coroutines.flow.update
import errors.ErrorMessages
import msg.EmojiState
import storage.KeyValueStore
import ui.toast.ToastUtils

/**
 * Sets the audio settings load state to IDLE before calling cancelLoading on the same view model.
 */
private fun resetDubbingLoadState(dubbingEditViewModel: DubbingEditViewModel) {
    dubbingEditViewModel.audioSettingState.update { it.copy(loadState = LoadState.IDLE) }
    dubbingEditViewModel.cancelLoading()
}

private fun noOpRenderAction() = Unit

/**
 * Forwards the new text, then clears inputCandidates so candidates built for the previous text do
 * not stay on screen.
 */
private fun onPromptInput(viewModel: ZendaRioViewModel, text: String) {
    viewModel.onPromptChanged(text)
    viewModel.inputCandidates.clear()
}

private fun readSheetValue(state: State<SheetValue2>): SheetValue2 = state.value

private fun readArtStyles(state: State<List<QuateVikItem>>): List<QuateVikItem> = state.value

private fun readStyleText(state: State<String>): String = state.value

private fun trackCustomStyleShow(viewModel: ZendaRioViewModel) {
    val builder = AppLogEventBuilder.create("custom_style_show", "current_page", "creator_edit")
    builder.putString("position", "style_panel")
    builder.putAll(viewModel.buildCreatorBaseMap())
    builder.send()
}

/**
 * The click event is sent even when style_id is null, with an empty id, but selection only happens
 * for a non-null id. If styleItem is not in the list, indexOf gives -1 and the reported index is
 * "0".
 */
private fun onStyleSelectClick(
    viewModel: ZendaRioViewModel,
    artStylesState: State<List<QuateVikItem>>,
    styleViewModel: QuateVikViewModel,
    styleItem: QuateVikItem,
) {
    // Index reported to analytics is 1-based
    val index = readArtStyles(artStylesState).indexOf(styleItem) + 1
    val builder = AppLogEventBuilder.create("style_click", "current_page", "style_panel")
    builder.putString("click_name", "style_select_click")
    builder.putString("style_name", styleItem.style_show_name ?: "")
    builder.putString("style_id", styleItem.style_id ?: "")
    builder.putString("index", index.toString())
    builder.putAll(viewModel.buildCreatorBaseMap())
    builder.send()
    val styleId = styleItem.style_id
    if (styleId != null) {
        styleViewModel.selectStyle(styleId, true)
    }
}

/**
 * A null style_id does nothing: the sheet stays open and the callback is not invoked.
 */
private fun onStyleApply(
    styleViewModel: QuateVikViewModel,
    onStyleApplied: ((String) -> Unit)?,
    styleItem: QuateVikItem,
) {
    val styleId = styleItem.style_id
    if (styleId != null) {
        styleViewModel.dismissSheet()
        onStyleApplied?.invoke(styleId)
    }
}

private fun dismissStyleSheet(styleViewModel: QuateVikViewModel) {
    styleViewModel.dismissSheet()
}

/**
 * Replaces the sheet state outright with newState and ignores its previous value.
 */
private fun updateStyleSheetState(styleViewModel: QuateVikViewModel, newState: SheetValue2) {
    styleViewModel.sheetState.update { newState }
}

private fun onAddCustomStyleClick(
    viewModel: ZendaRioViewModel,
    onLoginRequired: ((LoginInitParam) -> Unit)?,
    styleViewModel: QuateVikViewModel,
    onCustomStyleOpen: ((String, String, String?, String?) -> Unit)?,
    promptState: State<String>,
    trackInfoState: State<TrackInfo>,
    showAgreementDialog: MutableState<Boolean>,
) {
    // An empty or whitespace-only prompt shows a toast and returns before any analytics or pending
    // request is recorded.
    if (promptState.value.isBlank()) {
        ToastUtils.shortToast(ErrorMessages.emptyPromptTip())
        return
    }
    val builder = AppLogEventBuilder.create("custom_style_click", "current_page", "creator_edit")
    builder.putString("position", "style_panel")
    builder.putString("click_name", "add_custom_style")
    builder.putAll(viewModel.buildCreatorBaseMap())
    builder.send()
    // Kept until login or the agreement dialog completes
    viewModel.pendingCustomStyle = ZendaRioViewModel.CustomStyleRequest(
        "style_panel",
        promptState.value,
        trackInfoState.value.creatorEntrance,
        trackInfoState.value.enterCreatorId
    )
    // A logged-out user keeps the pending request and is sent to login. A user without the local
    // agreement flag gets the sheet dismissed and the dialog shown, and the request waits for the
    // confirm handler. Otherwise the request is cleared and the editor opens at once with the same
    // four values.
    if (!UserSession.isLoggedIn()) {
        onLoginRequired?.invoke(LoginInitParam("creator_edit", "creator_main"))
    } else if (!KeyValueStore.mmkv().decodeBool("custom_style_agreed_local", false)) {
        styleViewModel.dismissSheet()
        showAgreementDialog.value = true
    } else {
        viewModel.pendingCustomStyle = null
        styleViewModel.dismissSheet()
        onCustomStyleOpen?.invoke(
            "style_panel",
            promptState.value,
            trackInfoState.value.creatorEntrance,
            trackInfoState.value.enterCreatorId
        )
    }
}

private fun trackStyleClick(
    viewModel: ZendaRioViewModel,
    pageTracker: PageTracker,
    clickName: String,
    extraParams: Map<String, Any?>,
) {
    // Reads the currently selected style from the view model rather than from an argument, and
    // missing name or id become empty strings.
    val styleName = viewModel.selectedQuateVik.value?.style_show_name
    val styleNamePair = "style_name" to (styleName ?: "")
    val styleId = viewModel.selectedQuateVik.value?.style_id
    // Map plus keeps the right-hand value on key clashes, so extraParams override the base map,
    // which overrides the style_name and style_id pairs.
    pageTracker.trackClick(
        clickName,
        mapOf(styleNamePair, "style_id" to (styleId ?: "")) + viewModel.buildCreatorBaseMap() + extraParams
    )
}

private fun trackStyleShow(
    styleViewModel: QuateVikViewModel,
    viewModel: ZendaRioViewModel,
    styleItem: QuateVikItem,
    index: Int,
) {
    // Items without a style_id return early and are never recorded as shown.
    val styleId = styleItem.style_id ?: return
    // Each style is reported only once per panel session
    val shownIds = styleViewModel.shownStyleIds
    if (!shownIds.contains(styleId)) {
        shownIds.add(styleId)
        val builder = AppLogEventBuilder.create("style_show", "current_page", "style_panel")
        builder.putString("style_name", styleItem.style_show_name ?: "")
        builder.putString("style_id", styleItem.style_id ?: "")
        // Takes a 0-based position, so the first item (index 0) is reported as "1".
        builder.putString("index", (index + 1).toString())
        builder.putAll(viewModel.buildCreatorBaseMap())
        builder.send()
    }
}

private fun onCustomStyleAgreementConfirm(
    viewModel: ZendaRioViewModel,
    showAgreementDialog: MutableState<Boolean>,
    onCustomStyleOpen: ((String, String, String?, String?) -> Unit)?,
) {
    // Sends the confirm event, hides the dialog, and passes on the stored request only when both
    // the request and the callback exist.
    val builder = AppLogEventBuilder.create("custom_style_popup_click", "click_name", "confirm")
    builder.putAll(viewModel.buildCreatorBaseMap())
    builder.send()
    showAgreementDialog.value = false
    val request = viewModel.pendingCustomStyle
    if (request != null && onCustomStyleOpen != null) {
        onCustomStyleOpen(request.source, request.prompt, request.creatorEntrance, request.enterCreatorId)
    }
    // Cleared in every case, so a later confirm cannot reopen the editor with a stale request.
    viewModel.pendingCustomStyle = null
}

private fun hideRechargeDialog(viewModel: ZendaRioViewModel) {
    viewModel.rechargeState.update { it.copy(isDialogVisible = false) }
}

/**
 * Setting editingRole to null after the update closes the role editor.
 */
private fun onRoleItemsConfirm(viewModel: ZendaRioViewModel, roleItems: List<*>) {
    viewModel.updateRoleItems(roleItems)
    viewModel.editingRole.value = null
}

private fun onPickRoleImage(viewModel: ZendaRioViewModel) {
    viewModel.pickRoleImage()
}

/**
 * Optional keys are added only when present: project_id when non-blank, and local_project_id and
 * template_id when non-null.
 */
private fun trackAvatarUploadClick(viewModel: ZendaRioViewModel, avatarId: String) {
    val builder = AppLogEventBuilder.create("page_click", "click_name", "avatar_add_upload_photo")
    builder.putInt("avatar_num", viewModel.roleItems.value.size)
    val projectId = viewModel.projectId
    if (projectId.value.isNotBlank()) {
        builder.putString("project_id", projectId.value)
    }
    val localProjectId = viewModel.localProjectId
    if (localProjectId != null) {
        builder.putString("local_project_id", localProjectId)
    }
    builder.putString("avatar_id", avatarId)
    builder.putString("project_type", viewModel.projectType.toString())
    builder.putString("current_page", "creator_edit")
    val templateId = viewModel.templateId
    if (templateId != null) {
        builder.putString("template_id", templateId)
    }
    builder.send()
}

private fun onRoleImageResult(viewModel: ZendaRioViewModel, editTarget: ModifyRoleData, data: ImageData?) {
    // Only the item whose position equals selectedIndex changes. An out-of-range index matches
    // nothing, and the list stays the same apart from being rebuilt.
    val targetIndex = editTarget.selectedIndex
    viewModel.roleItems.update { items ->
        items.mapIndexed { index, item ->
            if (index == targetIndex) {
                // No image returned: fall back to manual upload
                if (data == null) {
                    item.copy(image = null, imageSource = ImageSource.MANUAL, isPlaceholder = true, taskId = null)
                } else {
                    item.copy(image = data, isPlaceholder = false)
                }
            } else {
                item
            }
        }
    }
    // Enrich stories also need their role data refreshed after the image change.
    if (viewModel.uiState.value.storyType == StoryType.ENRICH_STORY_TYPE) {
        viewModel.refreshEnrichRoles()
    }
}

/**
 * A null item clears the selected style.
 */
private fun onRoleStyleSelected(selectedStyleId: MutableState<String?>, item: QuateVikItem?) {
    selectedStyleId.value = item?.style_id
}

private fun trackRoleEvent(viewModel: ZendaRioViewModel, eventName: String, params: Map<String, Any?>) {
    val builder = AppLogEventBuilder.create(eventName)
    builder.putAll(params)
    builder.putAll(viewModel.buildCreatorBaseMap())
    builder.send()
}

private fun dismissRoleEditor(viewModel: ZendaRioViewModel) {
    viewModel.editingRole.value = null
}

@Composable
private fun BoxWithConstraintsScope.MellaZoCardPreview(
    cards: List<MellaZoCardState>,
    storyType: StoryType,
    taskStatus: TaskStatus,
    imageListState: State<List<ImageData>>,
    collapseProgressState: State<Float>,
) {
    // Leaves 24dp of vertical margin but never goes below 1dp. For example, maxHeight 400dp gives
    // 376dp, and the width becomes 9 × 376 / 16 = 211.5dp unless maxWidth is smaller.
    val cardHeight = (maxHeight - 24.dp).coerceAtLeast(1.dp)
    val availableWidth = maxWidth
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // A null or empty image list shows a 96dp standby emoji, black or white depending on the
        // theme, in place of the card.
        if (CollectionUtils.isNullOrEmpty(readImageList(imageListState))) {
            EmojiIcon(
                Modifier.size(96.dp),
                true,
                EmojiState.STANDBY,
                AppFlavorConfig.themed({ Color.Black }, { Color.White })
            )
        } else {
            val baseSize = 20
            // The icon and text shrink as progress rises. At progress 0 they are 20dp and 20sp,
            // and at progress 1 they are 12dp and 15sp.
            val iconSize = (baseSize - 8 * collapseProgressState.value).dp
            val textSize = (baseSize - 5 * collapseProgressState.value).sp
            // 9:16 card, never wider than the available space
            val cardWidth = (9f * cardHeight / 16f).coerceAtMost(availableWidth)
            // Only the last card in the list is shown, and null is passed when the list is empty.
            AiGeneratePicCard(
                height = cardHeight,
                width = cardWidth,
                card = cards.lastOrNull(),
                storyType = storyType,
                iconSize = iconSize,
                textSize = textSize,
                progress = collapseProgressState.value,
                taskStatus = taskStatus,
                onClick = remember { {} }
            )
        }
    }
}

private fun readImageList(
    imageListState: State<List<ImageData>>,
): List<ImageData>? = imageListState.value
