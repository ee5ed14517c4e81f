/*
 * EnrichStoryCard is a composable story card that switches between an overview view and a modify
 * view using its own remembered state. Clicking the story text in the overview opens the modify
 * view. When queueState is QUEUING, that click instead raises a cancel-queue dialog and the card
 * stays in the overview. Back from the modify view returns to the overview, and confirming the
 * dialog closes it before calling onClose. Two top-level helpers follow: one hides a dialog flag
 * and then runs an action, and the other ignores its text and returns Unit.
 */
package app.zendario.enrich

import androidx.compose.runtime.MutableState

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.home.page.zendario.data.RoleItem
import com.callelor.moment.home.page.data.ImageData

import app.zendario.ZendaRioViewModel
import app.zendario.imagestate.ModifyRoleData
import app.jalrarel.CreatorUiState
import app.bridge.AlbumPickerInitParam
import app.story.model.StoryType
import app.voice2.AsrBehaviorCallback
import role.crop.RoleCropInitParam

import zendario.dialog.CancelQueueDialog
import zendario.state.AsrButtonUiState
import zendario.state.CreationType
import zendario.state.FreeCreation
import zendario.state.QueueState

/**
 * 故事卡片：在概览视图与修改视图之间切换
 */
@Composable
fun EnrichStoryCard(
    modifier: Modifier = Modifier,
    wrapContentHeight: Boolean = false,
    index: Int,
    projectId: String,
    storyContent: String,
    roleItemList: List<RoleItem>,
    storyTitle: String?,
    isEditable: Boolean,
    isCreating: Boolean,
    starGenerateRiskDesc: String,
    asrButtonUiState: AsrButtonUiState,
    asrBehaviorCallback: AsrBehaviorCallback,
    curPageType: StoryType,
    creationType: CreationType = FreeCreation.INSTANCE,
    isDraft: Boolean = false,
    roleIndex: Int = -1,
    creatorUiState: CreatorUiState? = null,
    queueState: QueueState? = QueueState.NONE,
    pageIndex: Int = 0,
    // UI 层事件通道
    onEvent: ((String, Map<String, Any>) -> Unit)? = null,
    // 回调
    onStoryRemodify: () -> Unit,
    onStoryContentUpdate: (String) -> Unit,
    onRoleItemListUpdate: (List<RoleItem>) -> Unit,
    onRoleItemClicked: ((RoleItem) -> Unit)? = null,
    onIndexChanged: ((Int) -> Unit)? = null,
    onStartGenerateClicked: () -> Unit,
    onQuateVikChanged: (QuateVikItem) -> Unit,
    // 纯 UI 回调
    onTextChanged: (String) -> Unit = {},
    textProvider: () -> String? = { null },
    onClose: (() -> Unit)? = null,
    onSubmit: ((String) -> Unit)? = null,
    textSource: (() -> String?)? = null,
    onGenerate: (suspend (String) -> ZendaRioViewModel.GenerateResult)? = null,
    onRoleDataChanged: ((ModifyRoleData) -> Unit)? = null,
    onRoleCrop: ((RoleCropInitParam) -> Unit)? = null,
    onAlbumPick: ((AlbumPickerInitParam) -> Unit)? = null,
    onUrlChanged: ((String) -> Unit)? = null,
    imageList: List<ImageData> = emptyList(),
    imageUrl: String? = null,
    onSaveImage: ((String?) -> Unit)? = null,
    onReset: (() -> Unit)? = null,
    onRoleSaved: ((String, String, String, Int) -> Unit)? = null,
    onRetry: (() -> Unit)? = null,
    onRoleUpdated: ((String, String, String, Int) -> Unit)? = null,
    onPreviewClick: (() -> Unit)? = null,
    showHint: Boolean = false,
    onAsrStart: (() -> Unit)? = null,
    onAsrStop: (() -> Unit)? = null,
    onAsrResult: ((String) -> Unit)? = null,
) {
    // The view mode is local remembered state, so the caller cannot set it. It survives
    // recomposition but starts again at TYPE_OVERVIEW each time the card enters composition.
    var viewMode by remember { mutableStateOf(
        OverviewMode.TYPE_OVERVIEW
    ) }
    // This flag only controls the cancel-queue dialog. It is set only from the overview click
    // while queueState is QUEUING, and either dialog button clears it.
    var isQueuing by remember { mutableStateOf(false) }

    // The dialog is drawn outside this Box, so it can appear in either view mode.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        when (viewMode) {
            OverviewMode.TYPE_OVERVIEW -> {
                // Width always fills the space, and height depends on wrapContentHeight. For
                // example, true gives fillMaxWidth().wrapContentHeight() and false gives
                // fillMaxWidth().fillMaxSize(). The same flag is also passed on as isTemplate.
                val contentModifier = Modifier
                    .fillMaxWidth()
                    .then(if (wrapContentHeight) Modifier.wrapContentHeight() else Modifier.fillMaxSize())
                OverviewStoryView(
                    modifier = contentModifier,
                    isTemplate = wrapContentHeight,
                    roleCount = index,
                    projectId = projectId,
                    storyContent = storyContent,
                    roleItemList = roleItemList,
                    storyTitle = storyTitle,
                    isLoading = isEditable,
                    isFinished = isCreating,
                    starGenerateRiskDesc = starGenerateRiskDesc,
                    curPageType = curPageType,
                    creationType = creationType,
                    isEditing = isDraft,
                    maxStyleCount = roleIndex,
                    creatorUiState = creatorUiState,
                    queueState = queueState,
                    queueCount = pageIndex,
                    onStoryTextChanged = onEvent,
                    // 排队中时先弹出取消排队确认，否则进入修改视图
                    onStoryTextClicked = {
                        when (queueState) {
                            // A click while QUEUING only opens the dialog, and viewMode stays
                            // TYPE_OVERVIEW. Any other value, including NONE or a null queueState,
                            // falls to the else branch and switches to the modify view.
                            QueueState.QUEUING -> isQueuing = true
                            else -> {
                                viewMode = OverviewMode.TYPE_MODIFY
                            }
                        }
                    },
                    onRoleItemListUpdate = onRoleItemListUpdate,
                    onRoleItemClicked = onRoleItemClicked,
                    onRoleCountChanged = onIndexChanged,
                    onStartGenerateClicked = onStartGenerateClicked,
                    onQuateVikChanged = onQuateVikChanged,
                    onQuateVikEdit = onClose,
                    onStyleIdSelected = onSubmit,
                    onAutoRecommend = textSource,
                    onRecommendStyle = onGenerate,
                    onRoleModify = onRoleDataChanged,
                    onRoleCrop = onRoleCrop,
                    onAlbumPick = onAlbumPick,
                    onRoleNameChanged = onUrlChanged,
                    selectedImages = imageList,
                    avatarSource = imageUrl,
                    onRoleTrack = onSaveImage,
                    onRoleTrackDone = onReset,
                    onRoleTrackA = onRoleSaved,
                    onRoleTrackB = onRetry,
                    onRoleTrackC = onRoleUpdated,
                    onRoleTrackD = onPreviewClick,
                    isPreviewMode = showHint,
                    onPreviewDismiss = onAsrStart,
                    onPreviewConfirm = onAsrStop,
                    onPreviewTrack = onAsrResult,
                )
            }

            OverviewMode.TYPE_MODIFY -> {
                // The modify view always fills the available size, whatever wrapContentHeight is.
                val contentModifier = Modifier.fillMaxSize()
                // onBack is the only path shown here that returns the card to the overview. Each
                // edited content is forwarded to onStoryContentUpdate, while the text passed in
                // still comes from the storyContent parameter.
                ModifyStoryView(
                    modifier = contentModifier,
                    index = index,
                    storyContent = storyContent,
                    asrButtonUiState = asrButtonUiState,
                    asrBehaviorCallback = asrBehaviorCallback,
                    starGenerateRiskDesc = starGenerateRiskDesc,
                    creatorUiState = creatorUiState,
                    onEvent = onEvent,
                    onStoryContentUpdate = { content ->
                        onStoryContentUpdate(content)
                    },
                    onBack = {
                        viewMode = OverviewMode.TYPE_OVERVIEW
                    },
                    onStoryRemodify = onStoryRemodify,
                    onTextChanged = onTextChanged,
                    textProvider = textProvider,
                )
            }
        }
    }

    // ── 排队取消弹窗 ─────────────────────────────────────────────────────
    if (isQueuing) {
        // Confirm clears the flag and then calls onClose if it is non-null, while dismiss only
        // clears the flag. Neither button changes viewMode, so the card remains in the overview.
        CancelQueueDialog(
            onConfirm = { isQueuing = false; onClose?.invoke() },
            onDismiss = { isQueuing = false },
        )
    }
}

/** The card's dialog confirm: the dialog closes, then its action runs. */
fun closeCardDialogAndInvoke(action: () -> Unit, shown: MutableState<Boolean>): Any {
    // The flag is cleared before the action runs, so the dialog is already hidden while the action
    // executes, and it stays hidden even if the action throws.
    shown.value = false
    // The action runs after the flag change and its result is not used; the function always
    // returns Unit typed as Any.
    action()
    return Unit
}

/**
 * The text argument is ignored, and every call returns Unit typed as Any.
 */
fun onUnitStringCallback(text: String): Any = Unit
