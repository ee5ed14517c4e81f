/*
 * Renders the rounded-rectangle content area by choosing, from the current StoryType, which card
 * composables to draw inside the caller's Box. Each card gets plain values read from the passed-in
 * State holders, plus callbacks that forward user actions to ZendaRioViewModel, so the view model
 * owns the state and this code only maps it to card parameters. The branches are separate ifs
 * rather than a when. While switching to AI chat, the enrich card and the chat card are therefore
 * composed together, one fading out while the other fades and slides in under the shared
 * fadeProgress.
 */
package zendario

import app.zendario.ZendaRioViewModel
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import addstory.AddStoryCard
import aichat.AiChatCard
import aichat.ChatInputBigCard
import chat.ChatMessage
import app.zendario.DialogState
import app.zendario.enrich.EnrichStoryCard
import app.zendario.data.AiImageData
import app.creator.param.ZendaRioInitParam
import screen.ScreenHost
import zendario.state.AsrButtonUiState
import zendario.state.BottomCardHeightParams
import zendario.state.CreationType
import zendario.state.TaskStatus
import app.story.model.StoryType
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.bean.user.ProjectType
import com.callelor.moment.home.page.zendario.data.RoleItem
import com.callelor.moment.home.page.data.ImageData

/**
 * Takes its inputs as State or MutableState holders and reads .value inline, so each read
 * subscribes this composable to recomposition when that holder changes. Callbacks here write back
 * to three of the mutable holders: pendingImagePath, isEnrichSubmitted and selectedMessageId. The
 * rest are only read.
 */
@Composable
private fun BoxScope.renderRoundRectContents(
    storyType: StoryType,
    viewModel: ZendaRioViewModel,
    tracker: PageTracker,
    host: ScreenHost,
    isFadingOut: Boolean,
    initParam: ZendaRioInitParam,
    onRoleClick: (RoleItem) -> Unit,
    onStyleClick: (QuateVikItem) -> Unit,
    entrySource: Int,
    enrichPrompt: State<String>,
    storyContent: State<String>,
    onStorySubmit: (String) -> Unit,
    onStoryPublish: (String, String, Int, Boolean) -> Unit,
    onClosePopup: (Boolean) -> Unit,
    density: Density,
    previewIndex: Int?,
    isSending: Boolean,
    chatInputHandler: ChatInputHandler,
    addStoryPrompt: State<String>,
    uiState: State<ZendaRioUiState>,
    asrButtonState: State<AsrButtonUiState>,
    bottomCardHeightParams: MutableState<BottomCardHeightParams>,
    dialogState: State<DialogState>,
    fadeProgress: State<Float>,
    roleItems: State<List<RoleItem>>,
    selectedQuateVik: State<QuateVikItem?>,
    creationType: State<CreationType>,
    isEnrichSubmitting: State<Boolean>,
    enrichSelectedIndex: State<Int>,
    localImages: State<List<ImageData>>,
    pendingImagePath: MutableState<String?>,
    isEnrichSubmitted: MutableState<Boolean>,
    useFixedHeight: Boolean,
    fixedHeightPx: Float,
    cardHeightPx: MutableFloatState,
    chatCardProgress: State<Float>,
    chatMessages: State<List<ChatMessage>>,
    generatedImages: State<List<AiImageData>>,
    chatCardState: State<ChatCardState>,
    selectedMessageId: MutableState<String?>,
    chatInputText: MutableState<String>,
) {
    // The add-story card appears only for ADD_STORY_TYPE and never overlaps another card, since no
    // other branch accepts that type.
    if (storyType == StoryType.ADD_STORY_TYPE) {
        // Callbacks forward straight to the view model, and onAddStoryRetry is the only one in
        // this card that also passes the screen host along with the card's two arguments.
        AddStoryCard(
            modifier = Modifier.fillMaxSize(),
            prompt = addStoryPrompt.value,
            inputMode = uiState.value.inputMode,
            onPromptChange = { viewModel.updatePrompt(it) },
            projectType = viewModel.projectType,
            bottomCreationTypeParams = bottomCardHeightParams.value,
            asrButtonState = asrButtonState.value,
            tracker = tracker,
            onExpandCard = { viewModel.updateInputMode(it) },
            onStorySearchPermissionRequest = { viewModel.requestStorySearch() },
            onAddStoryPreviousPage = { viewModel.onAddStoryPreviousPage(it) },
            onAddStoryNextPage = { viewModel.onAddStoryNextPage(it) },
            onAddStoryCrop = { viewModel.onAddStoryCrop(it) },
            onAddStoryRetry = { first, second -> viewModel.retryAddStory(host, first, second) },
            onAddStoryDelete = { viewModel.deleteAddStory() },
            dialogState = dialogState.value
        )
    }
    // The enrich card stays visible during the chat transition until the fade has finished.
    if (storyType == StoryType.ENRICH_STORY_TYPE || (storyType == StoryType.AI_CHAT_TYPE && fadeProgress.value < 1f)) {
        // Alpha is 1 - fadeProgress only while isFadingOut is set. At fadeProgress 0.25 the enrich
        // card draws at 0.75, and it reaches 0 at 1, which is when the condition above stops
        // composing it. Without isFadingOut the card stays fully opaque until removed.
        val modifier = Modifier
            .fillMaxSize()
            .alpha(if (isFadingOut) (1f - fadeProgress.value) else 1f)
        // preSelectedStyleId prefers the id from initParam and falls back to the selected style's
        // style_id, ending up null when neither is set. isStoryTab is true only when entrySource
        // equals 1. onEnrichSubmit reads enrichPrompt and storyContent when clicked rather than at
        // composition, then sets isEnrichSubmitted after the submit call returns.
        // onPendingImageConsumed nulls pendingImagePath so the card is not handed the same path
        // again on the next recomposition.
        EnrichStoryCard(
            modifier = modifier,
            projectType = viewModel.projectType,
            enrichPrompt = enrichPrompt.value,
            addStoryPrompt = addStoryPrompt.value,
            roleItems = roleItems.value,
            preSelectedStyleId = initParam.preSelectedStyleId
                ?: selectedQuateVik.value?.style_id,
            isWaitingST = uiState.value.isWaitingST,
            showCardAnim = uiState.value.showCardAnim,
            topRoleAddBtnText = uiState.value.topRoleAddBtnText,
            asrButtonState = asrButtonState.value,
            tracker = tracker,
            currentStoryType = storyType,
            currentCreationType = creationType.value,
            isEnrichSubmitting = isEnrichSubmitting.value,
            enrichSelectedIndex = enrichSelectedIndex.value,
            dialogState = dialogState.value,
            queueState = uiState.value.queueState,
            queuePosition = uiState.value.queuePosition,
            onEnrichGenerate = { first, second -> viewModel.generateEnrichStory(host, first, second) },
            onEnrichTextFocus = { viewModel.onEnrichTextFocus() },
            onEnrichTitleChange = { viewModel.updateEnrichTitle(it) },
            onEnrichPromptChange = { viewModel.updateEnrichPrompt(it) },
            onRoleItemsChange = { viewModel.updateRoleItems(it) },
            onSelectedRoleIdChange = { viewModel.updateSelectedRoleId(it) },
            onTopRoleAddBtnClick = { viewModel.onTopRoleAddBtnClick() },
            onEnrichSelectedIndexChange = { viewModel.updateEnrichSelectedIndex(it) },
            onCreationTypeChange = { viewModel.updateCreationType(it) },
            onEnrichPreviousPage = { viewModel.onEnrichPreviousPage() },
            onEnrichNextPage = { viewModel.onEnrichNextPage() },
            onGenerateImageButtonVisibilityChange = { viewModel.onGenerateImageButtonVisibilityChange(it) },
            onEnrichDelete = { viewModel.deleteEnrichStory() },
            onEnrichResult = { viewModel.loadEnrichResult(it) },
            onEnrichImageClick = { viewModel.onEnrichImageClick(it) },
            onRoleClick = onRoleClick,
            onStyleClick = onStyleClick,
            onEnrichCancel = { viewModel.cancelEnrich(it) },
            localImages = localImages.value,
            pendingImagePath = pendingImagePath.value,
            onLocalImageSelect = { viewModel.selectLocalImage(it) },
            onPendingImageConsumed = { pendingImagePath.value = null },
            onImageCropResult = { source, left, top, scale -> viewModel.onImageCropResult(source, left, top, scale) },
            onGenerateDraftImage = { viewModel.generateDraftImage(host) },
            onImageEditResult = { source, text, index, confirmed -> viewModel.onImageEditResult(source, text, index, confirmed) },
            onEnrichTaskStartAnim = { viewModel.enrichTaskStartAnimation() },
            isStoryTab = entrySource == 1,
            onEnrichTaskCancelAnim = { viewModel.enrichTaskCancelAnimation() },
            onEnrichSubmit = {
                viewModel.submitEnrichStory(enrichPrompt.value, storyContent.value, onStorySubmit, onStoryPublish)
                isEnrichSubmitted.value = true
            },
            onClosePopup = onClosePopup
        )
    }
    // PREVIEW_TYPE reuses the chat card, but only AI_CHAT_TYPE gets the fade and slide animation
    // below.
    if (storyType == StoryType.AI_CHAT_TYPE || storyType == StoryType.PREVIEW_TYPE) {
        // The height arrives in pixels, either the fixed value or the live cardHeightPx, and is
        // converted to dp through density; for example, 900px at density 3 gives 300dp.
        val heightDp =
            with(density) { (if (useFixedHeight) fixedHeightPx else cardHeightPx.floatValue).toDp() }
        // While fading in, the chat card slides in horizontally by up to 60dp.
        val contentModifier = Modifier
            .fillMaxWidth()
            .height(heightDp)
            .then(
                if (storyType == StoryType.AI_CHAT_TYPE && isFadingOut) Modifier
                    .graphicsLayer(translationX = with(density) { 60.dp.toPx() } * (1f - fadeProgress.value))
                    .alpha(fadeProgress.value)
                else Modifier
            )
        // The chosen fraction becomes the card's progress parameter.
        val fractionParam = when (storyType) {
            StoryType.PREVIEW_TYPE -> {
                // Any previewIndex other than 0, including null, maps to 1f; only index 0 yields
                // 0f.
                if (previewIndex != 0) 1f else 0f
            }

            else -> {
                // For AI_CHAT_TYPE the progress follows chatCardProgress, the same value also
                // passed as inputProgress.
                chatCardProgress.value
            }
        }
        // canContinue is false for MEME projects and while the task status is STATUS_START. Input
        // is enabled only when nothing is sending, uploading or loading images. isReady needs both
        // isConnected and isReady from chatCardState. onMessageSelect stores the id in
        // selectedMessageId before notifying the view model with the id and index.
        AiChatCard(
            modifier = contentModifier,
            progress = fractionParam,
            storyType = storyType,
            messages = chatMessages.value,
            images = generatedImages.value,
            hasDraft = uiState.value.hasDraft,
            taskStatus = uiState.value.taskStatus,
            charCount = uiState.value.charCount,
            onRetry = { viewModel.retryChat() },
            onSendMessage = { viewModel.sendMessage(it) },
            onMessageLongClick = { viewModel.onMessageLongClick(it) },
            currentChatDraft = uiState.value.currentChatDraft,
            roundFeedbackState = uiState.value.roundFeedbackState,
            extras = uiState.value.extras,
            titleText = uiState.value.titleText,
            onFeedback = { viewModel.submitFeedback(it) },
            onMessageAction = { first, second -> viewModel.onMessageAction(first, second) },
            onCopyMessage = { viewModel.copyMessage(it) },
            onDraftChange = { viewModel.updateChatDraft(it) },
            onStopGenerate = { viewModel.stopGenerate() },
            onImageClick = { viewModel.onChatImageClick(it) },
            onMessageSelect = { messageId: String, index: Int ->
                selectedMessageId.value = messageId
                viewModel.selectMessage(messageId, index)
            },
            canContinue = viewModel.projectType != ProjectType.MEME.value &&
                uiState.value.taskStatus != TaskStatus.STATUS_START,
            onContinue = { viewModel.continueChat() },
            isInputEnabled = !isSending && !uiState.value.isUploading && !uiState.value.isLoadingImages,
            inputProgress = chatCardProgress.value,
            showInputBar = chatCardState.value.showInputBar,
            isReady = chatCardState.value.isConnected && chatCardState.value.isReady,
            onClose = { viewModel.closeChat() }
        )
    }
    // CHAT_INPUT_TYPE shows only the big input card, which gets the current chatInputText value
    // and routes its actions through chatInputHandler.
    if (storyType == StoryType.CHAT_INPUT_TYPE) {
        ChatInputBigCard(
            Modifier.fillMaxSize(),
            chatInputText.value,
            handler = chatInputHandler
        )
    }
}
