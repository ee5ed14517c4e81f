/*
 * Builds the whole creator screen as one composable tree inside a root Box, choosing between a
 * text-only input layout, an enrich-story card layout and a paged card layout with a top-card
 * overlay. All state arrives from the caller as State or MutableState holders, so values written
 * here (dialog flags, the quick action, the recorded card top) reach the caller and the rest of
 * this tree on the next recomposition. Callbacks are built inside remember blocks keyed on the
 * view models and the values they capture, so they keep their identity across recompositions.
 * Children are emitted in order, so dialogs and overlays composed near the end draw above the
 * content composed first.
 */
package zendario

import app.zendario.ZendaRioViewModel
import dimens.AddStoryDimens
import customstyle.widget.CustomStyleAgreementDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import util.bytes.animValueDp
import appconfig.CommonLambdas
import appconfig.FeatureConfig
import theme.AppTheme
import quatevik.QuateVikOverlay
import audiohost.AudioSettingHost
import audioplayer.AudioPreviewPlayer
import audiosetting.AudioGenerateStatus
import app.dubbing.tabs.AudioSettingOverlay
import audiosetting.AudioSettingViewModel
import app.zendario.data.AiImageData
import zendario.layout.CardLayoutParams
import cardlayout.CardLayoutCalculator
import cardlayout.EmojiAnimation
import mellazo.typing.AiChatBottomButton
import chataction.DislikeReasonDialog
import chataction.QuickAction
import chataction.QuickActionConfirmDialog
import zendario.widget.AiChatBottomActionBar
import zendario.widget.ZendaRioTitleBar
import zendario.widget.EmojiIcon
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.home.page.zendario.data.RoleItem
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.feedback.FeedBackDialog
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import zendario.state.ZendaRioUiState
import zendario.state.AsrButtonUiState
import zendario.state.CreationType
import zendario.state.ErrorKind
import creatorstate.LayoutSize
import zendario.state.QueueState
import zendario.state.TaskStatus
import app.jalrarel.CreatorUiState
import app.compose.widget.CommonDialog
import app.compose.widget.LoadingDialog
import dialog.PositionRecorder
import app.layout.LayoutDimens
import dislike.DislikeReasons
import app.zendario.enrich.QuateVikViewModel
import app.zendario.enrich.EnrichStoryCard
import app.config2.AppFlavorConfig
import overlay.CommonHorizontalOverlay
import horizontaloverlay.DelayedDismissEffect
import app.lazy.LoadingOverlay
import payment.PaymentManager
import points.PointsDetailOverlay
import previewhelper.PreviewHelper
import points2.PointRechargeOverLay
import app.zendario.imagestate.ModifyRoleData
import app.zendario.imagestate.ModifyRoleDialog
import scopedaction.ScopedAction
import sheet.BackMenuDialog
import zendario.dialog.DraftAuthorBottomSheetDialog
import zendario.dialog.GenderSelectionBottomSheet
import app.story.model.StoryType
import styleaction.ArtStyleAction
import styleselect.StyleSelection
import styleselectaction.QuateVikSelect
import app.ui.debugTestTag
import zendario.textonly.TextOnlyAddModeContent
import app.analytics2.PageTracker
import detail.DetailState
import unitext.px2dp
import unlock.StoryUnlockOverlay
import uplift.UpliftPageCardView

/**
 * Declares no members besides the private composable below, so that content can be called from
 * inside this class only.
 */
abstract class JalvaRioActions {

    /**
     * Renders one creator page. pageIndex indexes the card heights list and is compared with 0 to
     * pick the first-page layout; a null index leaves the card body empty. isSinglePage switches
     * sizing to singleCardHeight and index 0. It runs as an extension of SharedTransitionScope, so
     * nested overlays get that scope and the title bar logic can read isTransitionActive. State
     * holders are read during composition, so a change to one recomposes the branch that reads it;
     * plain Boolean, Int and Long parameters change only when the caller passes new values.
     */
    @Composable
    private fun SharedTransitionScope.JalvaRioContent(
        pageIndex: Int?,
        isSinglePage: Boolean,
        pagerState: PagerState,
        viewModel: ZendaRioViewModel,
        pageItems: List<*>,
        storyType: StoryType,
        storyIdState: State<String>,
        isTextOnlyMode: Boolean,
        callbacks: ZendaRioCallbacks,
        pageTracker: PageTracker,
        singleCardHeight: Float,
        uiState: State<ZendaRioUiState>,
        density: Density,
        isPreviewOverlayShown: Boolean,
        showEmojiLoading: Boolean,
        animatePreviewOverlay: Boolean,
        taskStatus: TaskStatus,
        paymentManager: PaymentManager,
        audioSettingViewModel: AudioSettingViewModel,
        audioSettingHost: AudioSettingHost,
        audioPreviewPlayer: AudioPreviewPlayer,
        quateVikViewModel: QuateVikViewModel,
        autoFocusTarget: Int,
        onStyleApplied: (Any?) -> Unit,
        creatorParamsState: State<CreatorParams>,
        onCreateRequest: (Any?) -> Unit,
        onCreateConfirmed: (Any?, Any?, Any?, Any?) -> Unit,
        isPreviewExpandedState: MutableState<Boolean>,
        previewLayoutParamsState: MutableState<CardLayoutParams>,
        layoutSizeState: MutableState<LayoutSize>,
        previewProgressState: State<Float>,
        isEditingState: MutableState<Boolean>,
        editProgressState: State<Float>,
        collapseProgressState: State<Float>,
        isContentReadyState: MutableState<Boolean>,
        asrButtonState: State<AsrButtonUiState>,
        creatorUiState: State<CreatorUiState>,
        imageDataListState: State<List<ImageData>>,
        screenHeightState: MutableIntState,
        enrichCardTopState: MutableFloatState,
        styleSelection: StyleSelection,
        onPickImage: (Any?) -> Unit,
        onTakePhoto: (Any?) -> Unit,
        storyTextState: State<String>,
        rolesState: State<List<RoleItem>>,
        selectedQuateVikState: State<QuateVikItem?>,
        creationTypeState: State<CreationType>,
        isNarrationEnabledState: State<Boolean>,
        voiceIndexState: State<Int>,
        draftInputState: MutableState<String?>,
        showStyleAgreementState: MutableState<Boolean>,
        cardHeightsState: MutableState<CardHeights>,
        previewFadeState: State<Float>,
        sliderState: SliderState,
        fadeBottomBar: Boolean,
        isKeyboardShown: Boolean,
        dialogState: DialogState,
        bottomBarAlphaState: State<Float>,
        cardOffsetState: MutableFloatState,
        pageScrollOffsetState: State<Float>,
        aiImagesState: State<List<AiImageData>>,
        chatHistoryState: State<List<*>>,
        dislikeImageIdState: MutableState<String?>,
        chatInputTextState: MutableState<String>,
        chatInputListener: ChatInputListener,
        unlockState: State<UnlockUiState>,
        bottomBarProgressState: MutableFloatState,
        quickActionState: MutableState<QuickAction?>,
        showDislikeDialogState: MutableState<Boolean>,
        dislikeReasons: List<String>,
        isMuted: Boolean,
        cardBackgroundColor: Long,
        cardBorderColor: Long,
        cardCornerRadius: Float,
        textColor: Long,
        hintColor: Long,
        topCardPageState: MutableIntState,
        isTopCardExpandedState: MutableState<Boolean>,
        isTopCardDraggingState: MutableState<Boolean>,
        isAutoPlay: Boolean,
        coroutineScope: kotlinx.coroutines.CoroutineScope,
        topCardOffsetState: MutableState<Float>,
        topCardVisibleState: MutableState<Boolean>,
        lastInteractionTimeState: MutableLongState,
        topCardAnimatingState: MutableState<Boolean>,
        previewImageState: State<ImageData?>,
        previewHelper: PreviewHelper,
        isFullscreenPreviewState: MutableState<Boolean>,
        isDraggingPreviewState: MutableState<Boolean>,
        titleAvatarState: MutableState<String?>,
        titleNameState: MutableState<String?>,
        titleBarEnabledState: State<Boolean>,
        showDraftAuthorState: MutableState<Boolean>,
        isDraftAuthorLoadingState: MutableState<Boolean>,
        draftAuthorState: State<AuthorInfo?>,
        isDraftAuthorFetchedState: State<Boolean>,
        titleBarHeightState: MutableIntState,
        bottomInsetState: MutableIntState,
        modifyRoleState: State<ModifyRoleData?>
    ) {
        // Root container. The layout params computed first feed the top-card overlay and the emoji
        // loading box further down.
        Box(modifier = Modifier.fillMaxSize().debugTestTag("ai_creator_screen")) {
            // Picks one of three layouts by a fixed priority: an expanded preview wins over
            // editing, and editing wins over the collapsed state. For example, with
            // isPreviewExpanded and isEditing both true, previewLayout is used; the editing flag
            // matters only once the preview is not expanded.
            val cardLayoutParams: CardLayoutParams = if (isPreviewExpandedState.value) {
                // A null pageIndex is treated as page 0 here, while the first-page branch below
                // needs a non-null index.
                CardLayoutCalculator.previewLayout(
                    previewLayoutParamsState.value,
                    layoutSizeState.value,
                    previewProgressState.value,
                    pageIndex ?: 0
                )
            } else if (isEditingState.value) {
                // The first-page layout is used only for a single-page screen whose index is 0; a
                // multi-page screen at index 0, or a null index, falls through to pageLayout.
                if (isSinglePage && pageIndex != null && pageIndex == 0) {
                    CardLayoutCalculator.firstPageLayout(layoutSizeState.value, editProgressState.value)
                } else {
                    CardLayoutCalculator.pageLayout(layoutSizeState.value, editProgressState.value)
                }
            } else {
                CardLayoutCalculator.collapsedLayout(
                    previewLayoutParamsState.value,
                    layoutSizeState.value,
                    collapseProgressState.value
                )
            }
            // The effect restarts each time the pager's current page changes, cancelling the
            // previous run. The block is remembered on five keys, but LaunchedEffect keeps the
            // block it started with until currentPage changes, so a block rebuilt for a new
            // viewModel or pageItems is not run before the next page change.
            LaunchedEffect(
                pagerState.currentPage,
                block = remember(viewModel, pagerState, pageItems, storyType, storyIdState) {
                    PageChangeReporter(viewModel, pagerState, pageItems, storyType, storyIdState)
                }
            )
            // Everything inside this block waits for content to be ready; the unlock, recharge,
            // points, audio, style and role overlays after it are composed even before that.
            if (isContentReadyState.value) {
                // Three mutually exclusive layouts: text-only mode takes priority over the story
                // type, then the enrich type, then the paged card layout for every other type.
                if (isTextOnlyMode) {
                    val modifier = Modifier.fillMaxSize().statusBarsPadding()
                    val inputMode = uiState.value.inputMode
                    val asrState = asrButtonState.value
                    val creatorUi = creatorUiState.value
                    // True for every status other than STATUS_START, including STATUS_UNKNOWN and
                    // STATUS_FINISH.
                    val hasStarted = uiState.value.taskStatus != TaskStatus.STATUS_START
                    // Each remembered callback is keyed only on viewModel (plus pageTracker for
                    // the map function), so the same instances are reused across recompositions
                    // until the view model changes.
                    TextOnlyAddModeContent(
                        modifier,
                        asrState,
                        inputMode,
                        remember(viewModel) { ZendaRioStringFunction(viewModel, 26) },
                        creatorUi,
                        callbacks,
                        hasStarted,
                        remember(viewModel) { ActionDispatcher(viewModel, 2) },
                        remember(viewModel) { ThunkDispatcher(viewModel, 3) },
                        remember(viewModel) { ActionDispatcher(viewModel, 6) },
                        remember(viewModel) { ActionDispatcher(viewModel, 7) },
                        remember(viewModel, pageTracker) { ZendaRioMapFunction(viewModel, pageTracker, 0) }
                    )
                } else if (storyType == StoryType.ENRICH_STORY_TYPE) {
                    // Enrich layout: a top spacer, an upper area that takes the remaining height,
                    // then the story card column anchored under it.
                    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
                        Spacer(Modifier.height(AddStoryDimens.topSpacing))
                        // Inside a Column the weighted slot is measured after the unweighted
                        // bottom column, so it gets whatever height that column leaves; the bottom
                        // column's height cap therefore decides how small this area can get.
                        BoxWithConstraints(
                            modifier = Modifier.weight(1.0f).fillMaxWidth(),
                            content = ZendaRioComposable(
                                pageItems,
                                storyType,
                                taskStatus,
                                imageDataListState,
                                editProgressState
                            )
                        )
                        // Capped at 70% of the screen height, which is held in pixels: a 2400 px
                        // screen gives a 1680 px cap, passed through px2dp before use as dp. The
                        // position recorder is remembered without keys and is handed
                        // enrichCardTopState, the value the style overlay placement near the end
                        // of this function reads.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(max = (screenHeightState.intValue * 0.7f).px2dp.dp)
                                .wrapContentHeight()
                                .clip(RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp))
                                .background(AppTheme.colors.background)
                                .onGloballyPositioned(remember { PositionRecorder(enrichCardTopState, 20) })
                        ) {
                            // The style id prefers the current styleSelection and falls back to
                            // the selected item's style_id; when both are null, null is passed.
                            // autoFocusTarget 1 is the value passed as true to this card, while 2
                            // is checked for the style overlay.
                            EnrichStoryCard(
                                Modifier.fillMaxWidth().wrapContentHeight(),
                                true,
                                viewModel.sceneType,
                                storyIdState.value,
                                storyTextState.value,
                                rolesState.value,
                                styleSelection.styleId() ?: selectedQuateVikState.value?.style_id,
                                uiState.value.canEditStory(),
                                uiState.value.hasStoryContent(),
                                uiState.value.storyDraftText(),
                                asrButtonState.value,
                                callbacks,
                                storyType,
                                creationTypeState.value,
                                isNarrationEnabledState.value,
                                voiceIndexState.value,
                                creatorUiState.value,
                                uiState.value.queueState,
                                uiState.value.queuePosition,
                                remember(viewModel, pageTracker) { ZendaRioMapFunction(viewModel, pageTracker, 3) },
                                remember(viewModel) { ZendaRioSupplier(viewModel, 22) },
                                remember(viewModel) { ZendaRioStringFunction(viewModel, 19) },
                                remember(viewModel) { ZendaRioStringFunction(viewModel, 20) },
                                remember(viewModel) { ZendaRioStringFunction(viewModel, 22) },
                                remember(viewModel) { ZendaRioStringFunction(viewModel, 23) },
                                remember(viewModel) { ZendaRioSupplier(viewModel, 23) },
                                remember(viewModel) { ZendaRioStringFunction(viewModel, 24) },
                                remember(viewModel) { ZendaRioStringFunction(viewModel, 25) },
                                remember(viewModel) { ZendaRioSupplier(viewModel, 24) },
                                remember(viewModel) { ZendaRioSupplier(viewModel, 25) },
                                remember(viewModel) { ZendaRioStringFunction(viewModel, 27) },
                                remember(viewModel) { ZendaRioSupplier(viewModel, 26) },
                                remember(viewModel) { FetchByKeyCoroutine(viewModel) },
                                remember(viewModel) { ZendaRioStringFunction(viewModel, 29) },
                                onPickImage,
                                onTakePhoto,
                                remember(viewModel) { ActionDispatcher(viewModel, 0) },
                                imageDataListState.value,
                                draftInputState.value,
                                remember(viewModel) { ActionDispatcher(viewModel, 1) },
                                remember {
                                    // Remembered with no keys, so it keeps the draftInputState
                                    // holder from the first composition even if the caller later
                                    // passes a different holder.
                                    androidx.compose.foundation.text.contextmenu.provider.bbhc_2(draftInputState, 4)
                                },
                                remember(viewModel) { TriStringIntAction(viewModel, 2) },
                                remember(viewModel, pageTracker) { StateThunk(viewModel, pageTracker, 1) },
                                remember(viewModel) { TriStringIntAction(viewModel, 3) },
                                remember(viewModel) { ZendaRioSupplier(viewModel, 27) },
                                autoFocusTarget == 1,
                                remember(viewModel) { ZendaRioSupplier(viewModel, 28) },
                                remember(storyIdState, viewModel, creatorParamsState, onCreateRequest, onCreateConfirmed) {
                                    // Rebuilt when any of its five keys changes;
                                    // showStyleAgreementState is captured but is not a key, so a
                                    // different holder for it is picked up only together with a
                                    // key change.
                                    StateCombiner(
                                        viewModel,
                                        onCreateRequest,
                                        onCreateConfirmed,
                                        storyIdState,
                                        creatorParamsState,
                                        showStyleAgreementState,
                                        1
                                    )
                                },
                                onStyleApplied
                            )
                            // A spacer with only navigation-bar padding takes exactly that inset's
                            // height, so the card content ends above the system navigation bar
                            // instead of under it.
                            Spacer(Modifier.navigationBarsPadding())
                        }
                    }
                    // Enrich-layout back menu; it uses a different set of view-model callbacks
                    // from the back menu of the paged layout further down.
                    if (uiState.value.showBackMenu) {
                        BackMenuDialog(
                            remember(viewModel) { ZendaRioSupplier(viewModel, 29) },
                            remember(viewModel) { ThunkDispatcher(viewModel, 0) },
                            remember(viewModel) { ThunkDispatcher(viewModel, 1) }
                        )
                    }
                    if (uiState.value.showGenderSelection) {
                        // Runs once each time the gender sheet enters composition and is cancelled
                        // when showGenderSelection turns false; the Unit key keeps it from
                        // restarting while the sheet stays shown.
                        LaunchedEffect(Unit, block = remember(viewModel) { CreatorBackgroundSaveLambda(viewModel, 0) })
                        GenderSelectionBottomSheet(
                            remember(viewModel) { ActionDispatcher(viewModel, 4) },
                            remember(viewModel) { ThunkDispatcher(viewModel, 2) },
                            remember(viewModel) { ZendaRioBiFunction(viewModel, 3) }
                        )
                    }
                } else {
                    // Single-page cards take singleCardHeight; otherwise the last entry of the
                    // heights list is used, so that list must not be empty or last() throws. A
                    // zIndex of -1 for a single page draws the card below siblings left at the
                    // default 0, such as the top-card overlay.
                    val cardModifier = Modifier
                        .fillMaxWidth()
                        .height(
                            if (isSinglePage) singleCardHeight.px2dp.dp
                            else cardHeightsState.value.heights().last().px2dp.dp
                        )
                        .align(Alignment.BottomCenter)
                        .zIndex(if (isSinglePage) -1.0f else 0.0f)
                    // Translations are in pixels. For the preview type a last height of 900 px
                    // with a fade of 0.5 moves the card down 450 px at half alpha; a fade of 1
                    // moves it a full card height down and makes it invisible.
                    val layerModifier = if (storyType == StoryType.PREVIEW_TYPE) {
                        val fade = previewFadeState.value
                        Modifier
                            .graphicsLayer(translationY = cardHeightsState.value.heights().last() * fade)
                            .alpha(1 - previewFadeState.value)
                    } else if (isPreviewExpandedState.value) {
                        // An expanded preview slides the card by progress times a height: page 0
                        // uses the first height, any other page or a null index uses the last.
                        // With progress 0.25 and a last height of 800 px the shift is 200 px.
                        val baseOffset = if (pageIndex == null || pageIndex != 0) {
                            cardHeightsState.value.heights().last()
                        } else {
                            cardHeightsState.value.heights().first()
                        }
                        Modifier.graphicsLayer(translationY = previewProgressState.value * baseOffset)
                    } else {
                        // Collapsing runs the other way: progress 0 offsets by the full first
                        // height and progress 1 leaves the card in place; a first height of 600 px
                        // at progress 0.4 puts the card 360 px lower.
                        val remaining = 1.0f - collapseProgressState.value
                        Modifier.graphicsLayer(translationY = cardHeightsState.value.heights().first() * remaining)
                    }
                    Box(modifier = cardModifier.then(layerModifier)) {
                        // A null pageIndex leaves the card box empty while it still takes its size
                        // and offset.
                        if (pageIndex != null) {
                            // A single page is sized from a one-item list at index 0 and gets no
                            // slider; multiple pages index the shared heights list by pageIndex,
                            // which must be in range or the lookup throws.
                            val heights = if (isSinglePage) listOf(singleCardHeight) else cardHeightsState.value.heights()
                            val currentHeight = if (isSinglePage) singleCardHeight
                            else cardHeightsState.value.heights()[pageIndex]
                            val currentIndex = if (isSinglePage) 0 else pageIndex
                            val pageSliderState = if (isSinglePage) null else sliderState
                            // AI chat mode for the card view applies to multi-page AI chat screens
                            // only; a single-page AI chat passes false.
                            val isAiChat = !isSinglePage && storyType == StoryType.AI_CHAT_TYPE
                            UpliftPageCardView(
                                Modifier.fillMaxSize(),
                                isAiChat,
                                heights = heights,
                                currentHeight = currentHeight,
                                currentIndex = currentIndex,
                                sliderState = pageSliderState
                            ) {
                                // Passes holders rather than snapshots, so the body reads their
                                // current values when it recomposes instead of values captured
                                // here.
                                PageCardContent(
                                    storyType, viewModel, callbacks, pageTracker, fadeBottomBar, styleSelection,
                                    onPickImage, onTakePhoto, autoFocusTarget, storyIdState, creatorParamsState,
                                    onCreateRequest, onCreateConfirmed, onStyleApplied, density, pageIndex,
                                    isKeyboardShown, dialogState, storyTextState, uiState, asrButtonState,
                                    cardHeightsState, creatorUiState, bottomBarAlphaState, rolesState,
                                    selectedQuateVikState, creationTypeState, isNarrationEnabledState,
                                    voiceIndexState, imageDataListState, draftInputState, showStyleAgreementState,
                                    isSinglePage, singleCardHeight, cardOffsetState, editProgressState,
                                    pageScrollOffsetState, aiImagesState, chatHistoryState, dislikeImageIdState,
                                    chatInputTextState
                                )
                            }
                        }
                    }
                    // The AI chat bar is composed after the card box and aligned to the bottom, so
                    // it draws over the lower part of the card.
                    if (storyType == StoryType.AI_CHAT_TYPE) {
                        Column(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .background(AppTheme.colors.background)
                                .navigationBarsPadding()
                                .fillMaxWidth()
                        ) {
                            AiChatBottomActionBar(
                                isKeyboardShown,
                                viewModel,
                                uiState.value,
                                bottomBarProgressState.floatValue,
                                remember {
                                    // Captures quickActionState, the holder whose non-null value
                                    // opens the confirmation dialog further down; remembered
                                    // without keys, so the first holder is kept.
                                    androidx.compose.foundation.text.contextmenu.provider.bbb_2(quickActionState, 12)
                                },
                                remember(viewModel, uiState) {
                                    // Captures showDislikeDialogState, the flag that opens the
                                    // default-reasons dislike dialog below; rebuilt when viewModel
                                    // or uiState changes.
                                    androidx.compose.foundation.lazy.bgw_2(viewModel, showDislikeDialogState, uiState, 10)
                                }
                            )
                            // When fadeBottomBar is false the button stays fully opaque regardless
                            // of bottomBarAlphaState.
                            val buttonModifier = Modifier
                                .background(AppTheme.colors.background)
                                .height(LayoutDimens.bottomButtonHeight)
                                .fillMaxWidth()
                                .alpha(if (fadeBottomBar) bottomBarAlphaState.value else 1.0f)
                            val inputMode = uiState.value.inputMode
                            val asrState = asrButtonState.value
                            // Enabled only when the task is not at STATUS_START, nothing is
                            // submitting or processing, and no unlock cost is due. An unlockCost
                            // of 5 disables it; a cost of 0 or below with STATUS_FINISH and both
                            // flags false enables it.
                            val isButtonEnabled = uiState.value.taskStatus != TaskStatus.STATUS_START &&
                                !uiState.value.isSubmitting &&
                                !uiState.value.isProcessing &&
                                unlockState.value.unlockCost <= 0
                            AiChatBottomButton(
                                buttonModifier,
                                asrState,
                                callbacks,
                                inputMode,
                                isButtonEnabled,
                                chatInputTextState.value,
                                chatInputListener,
                                remember(viewModel, pageTracker) { ZendaRioMapFunction(viewModel, pageTracker, 4) },
                                uiState.value.queueState,
                                uiState.value.queuePosition,
                                remember(taskStatus, unlockState, viewModel) {
                                    // Keyed on taskStatus as well, so a new lambda is built on
                                    // each status change.
                                    androidx.compose.foundation.lazy.bgw_2(taskStatus, viewModel, unlockState, 11)
                                }
                            )
                        }
                    }
                    // Read once into a local so the null check and the uses below see the same
                    // value within this composition.
                    val quickAction = quickActionState.value
                    if (quickAction != null) {
                        val selectedIndex = uiState.value.selectedImageIndex
                        // getOrNull yields null for a negative or too-large index, e.g.
                        // selectedImageIndex 3 with three images, which sends control to the else
                        // branch.
                        val image = aiImagesState.value.getOrNull(selectedIndex)
                        if (image != null) {
                            // The two thunks take the same three values in different order; both
                            // are rebuilt when the action, view model or selected index changes,
                            // and both hold quickActionState.
                            QuickActionConfirmDialog(
                                quickAction,
                                image,
                                remember(quickAction, viewModel, selectedIndex) {
                                    CreatorActionThunk(quickAction, viewModel, selectedIndex, quickActionState)
                                },
                                remember(viewModel, quickAction, selectedIndex) {
                                    CreatorActionThunk(viewModel, quickAction, selectedIndex, quickActionState)
                                }
                            )
                        } else {
                            // With no image at the selected index the pending action is dropped by
                            // writing null during composition, which triggers another
                            // recomposition without the dialog.
                            quickActionState.value = null
                        }
                    }
                    // Two independent dislike dialogs: this one is driven by a boolean and uses
                    // the default reasons, the next by a non-null image id and the dislikeReasons
                    // parameter; if both holders are set, both dialogs are composed.
                    if (showDislikeDialogState.value) {
                        DislikeReasonDialog(
                            DislikeReasons.defaultReasons(),
                            remember(viewModel, uiState) {
                                androidx.compose.foundation.contextmenu.bgll_2(viewModel, showDislikeDialogState, uiState, 4)
                            },
                            remember {
                                androidx.compose.foundation.text.contextmenu.provider.bbhc_2(showDislikeDialogState, 5)
                            }
                        )
                    }
                    val dislikeImageId = dislikeImageIdState.value
                    if (dislikeImageId != null) {
                        DislikeReasonDialog(
                            dislikeReasons,
                            remember(viewModel, dislikeImageId) {
                                // Keyed on the image id, so each new id gets its own callback
                                // instance.
                                androidx.compose.foundation.contextmenu.bgll_2(viewModel, dislikeImageId, dislikeImageIdState, 5)
                            },
                            remember {
                                androidx.compose.foundation.text.contextmenu.provider.bbhc_2(dislikeImageIdState, 6)
                            }
                        )
                    }
                    // The story id is read from its holder at composition, so the dialog gets the
                    // id current when it opens or recomposes.
                    if (uiState.value.showFeedbackDialog()) {
                        FeedBackDialog(storyIdState.value, remember(viewModel) { ThunkDispatcher(viewModel, 5) })
                    }
                    // Paged-layout back menu, wired to its own three dispatchers.
                    if (uiState.value.showBackMenu) {
                        BackMenuDialog(
                            remember(viewModel) { ThunkDispatcher(viewModel, 6) },
                            remember(viewModel) { ThunkDispatcher(viewModel, 7) },
                            remember(viewModel) { ThunkDispatcher(viewModel, 8) }
                        )
                    }
                    // Notice and tip dialogs are checked separately, so both can be composed at
                    // once, each with its own confirm callback and the same confirm text.
                    val noticeMessage = uiState.value.noticeMessage()
                    if (noticeMessage != null) {
                        CommonDialog(
                            noticeMessage,
                            confirmText = stringResource(com.callelor.moment.common.R.string.common_got_it),
                            onConfirm = remember(viewModel) { ThunkDispatcher(viewModel, 9) }
                        )
                    }
                    val tipMessage = uiState.value.tipMessage()
                    if (tipMessage != null) {
                        CommonDialog(
                            tipMessage,
                            confirmText = stringResource(com.callelor.moment.common.R.string.common_got_it),
                            onConfirm = remember(viewModel) { ThunkDispatcher(viewModel, 10) }
                        )
                    }
                    // Plain loading dialog; the clearing variant below also passes a text and
                    // false.
                    if (uiState.value.showLoading()) {
                        LoadingDialog(onDismiss = remember(viewModel) { ThunkDispatcher(viewModel, 11) })
                    }
                    if (uiState.value.showClearing()) {
                        LoadingDialog(
                            stringResource(com.callelor.moment.home.R.string.home_ai_clearing),
                            false,
                            onDismiss = remember(viewModel) { ThunkDispatcher(viewModel, 12) }
                        )
                    }
                    // Same gender sheet as in the enrich layout but wired to different callbacks,
                    // with the same once-per-entry effect.
                    if (uiState.value.showGenderSelection) {
                        LaunchedEffect(Unit, block = remember(viewModel) { CreatorBackgroundSaveLambda(viewModel, 1) })
                        GenderSelectionBottomSheet(
                            remember(viewModel) { ActionDispatcher(viewModel, 8) },
                            remember(viewModel) { ZendaRioSupplier(viewModel, 0) },
                            remember(viewModel) { ZendaRioBiFunction(viewModel, 0) }
                        )
                    }
                    // Computed by animValueDp from the bottom bar progress and the 16 dp and 12 dp
                    // values; the card inset below is then subtracted from it.
                    val bottomOffset = animValueDp(bottomBarProgressState.floatValue, 16.dp, 12.dp)
                    // The inset is 5% of the card height for a single first page and about 7%
                    // otherwise: a 600 dp card gives 30 dp or about 42 dp. The resulting padding
                    // can be negative; with a 16 dp bottom offset and a 600 dp single first page
                    // it is -14 dp.
                    val cardInset = if (isSinglePage && pageIndex != null && pageIndex == 0) {
                        cardLayoutParams.cardHeight.px2dp.dp * 0.05f
                    } else {
                        cardLayoutParams.cardHeight.px2dp.dp * 0.06999999f
                    }
                    val topCardBottomPadding = bottomOffset - cardInset
                    val keyboardController = LocalSoftwareKeyboardController.current
                    // The IME inset is read in pixels through density; any non-zero bottom inset
                    // counts as the keyboard being visible.
                    val isImeVisible = WindowInsets.ime.getBottom(density) > 0
                    // Only the preview type can be covered; for other types the top card stays
                    // visible whatever isPreviewOverlayShown holds.
                    val isPreviewCovered = storyType == StoryType.PREVIEW_TYPE && isPreviewOverlayShown
                    // While the emoji loading shows, neither the top card nor the preview overlay
                    // is composed. The box matches the layout's content height and is pushed down
                    // by its top offset, so the 96 dp emoji centres in the content area.
                    if (showEmojiLoading) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(cardLayoutParams.contentHeight().px2dp.dp)
                                .padding(top = cardLayoutParams.topOffset().px2dp.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            EmojiIcon(
                                Modifier.size(96.dp),
                                true,
                                EmojiAnimation.FIRST_APPEARANCE,
                                AppFlavorConfig.pick<Color>(ThemeColorProvider, EmptyComposable)
                            )
                        }
                    } else {
                        // The top card fades in and out over 300 ms with EaseOut; when
                        // isPreviewCovered flips it fades out while the preview overlay below
                        // fades in, unless that overlay snaps.
                        AnimatedVisibility(
                            visible = !isPreviewCovered,
                            enter = fadeIn(tween(durationMillis = 300, easing = EaseOut)),
                            exit = fadeOut(tween(durationMillis = 300, easing = EaseOut))
                        ) {
                            // Receives the shared-transition scope and this block's
                            // AnimatedVisibilityScope, the two scopes that Compose shared-element
                            // modifiers require. The page, drag, expansion and timing values are
                            // passed as holders, so the overlay sees their current values.
                            TopCardOverlay(
                                cardLayoutParams, isSinglePage, isMuted, pageIndex, cardBackgroundColor,
                                cardBorderColor, cardCornerRadius, textColor, hintColor, viewModel, isImeVisible,
                                keyboardController, isPreviewCovered, pagerState, topCardBottomPadding, pageItems,
                                topCardPageState, isTopCardExpandedState, isTopCardDraggingState,
                                isPreviewExpandedState, layoutSizeState, isEditingState, isAutoPlay, storyType,
                                coroutineScope, editProgressState, topCardOffsetState, topCardVisibleState,
                                creationTypeState, lastInteractionTimeState, topCardAnimatingState,
                                this@JalvaRioContent, taskStatus, paymentManager, pageTracker, this
                            )
                        }
                        // Needs a non-null preview image besides the covered flag; with
                        // animatePreviewOverlay false both transitions snap, so the overlay
                        // appears and disappears without a fade.
                        AnimatedVisibility(
                            visible = isPreviewCovered && isContentReadyState.value && previewImageState.value != null,
                            enter = fadeIn(
                                if (animatePreviewOverlay) tween(durationMillis = 300, easing = EaseOut) else snap()
                            ),
                            exit = fadeOut(
                                if (animatePreviewOverlay) tween(durationMillis = 300, easing = EaseOut) else snap()
                            )
                        ) {
                            PreviewCardOverlay(
                                this@JalvaRioContent, animatePreviewOverlay, previewImageState, viewModel,
                                audioPreviewPlayer, previewHelper, pageItems, pagerState, coroutineScope,
                                pageTracker, uiState, isFullscreenPreviewState, isDraggingPreviewState,
                                storyIdState, aiImagesState, titleAvatarState, titleNameState, this
                            )
                        }
                    }
                }
                // True when at least one image has a non-empty url; an empty list gives false.
                val hasImageUrl = aiImagesState.value.any { !it.url().isNullOrEmpty() }
                // Finished tasks always allow actions; a task waiting for the user allows them
                // only once an image url exists; every other status hides them.
                val canShowActions = when (taskStatus) {
                    TaskStatus.STATUS_FINISH -> true
                    TaskStatus.STATUS_WAITING_FOR_USER -> hasImageUrl
                    else -> false
                }
                // Chat actions need editing, an allowed status, a chat story type, no queue, no
                // pending task and no submit or processing in progress; any one failing hides
                // them.
                val showChatActions = isEditingState.value && canShowActions &&
                    (storyType == StoryType.AI_CHAT_TYPE || storyType == StoryType.CHAT_INPUT_TYPE) &&
                    uiState.value.queueState == QueueState.NONE &&
                    !uiState.value.hasPendingTask() &&
                    !uiState.value.isSubmitting &&
                    !uiState.value.isProcessing
                // Remembered without keys, so isSinglePage and pageIndex are fixed at their first
                // values for this screen; the State holders it receives still expose current
                // values.
                val titleBarActions = remember {
                    TitleBarActions(
                        titleNameState, viewModel, titleAvatarState, isSinglePage, pageIndex,
                        isTopCardExpandedState, storyIdState, paymentManager, pageTracker, titleBarEnabledState,
                        audioSettingViewModel, previewImageState, showDraftAuthorState
                    )
                }
                // The title bar is removed while the preview is fullscreen or being dragged.
                if (!isFullscreenPreviewState.value && !isDraggingPreviewState.value) {
                    // Swipe-back is allowed only while editing, with the preview collapsed and no
                    // shared transition running; isTransitionActive comes from the
                    // SharedTransitionScope receiver.
                    val allowSwipeBack = isEditingState.value && !isPreviewExpandedState.value && !isTransitionActive
                    val isStatusUnknown = isEditingState.value && taskStatus == TaskStatus.STATUS_UNKNOWN
                    // While editing, exactly one of isNotGenerating and isGenerating is true:
                    // status STATUS_START or a QUEUING queue counts as generating. Outside editing
                    // both are false.
                    val isNotGenerating = isEditingState.value && taskStatus != TaskStatus.STATUS_START &&
                        uiState.value.queueState != QueueState.QUEUING
                    val isGenerating = isEditingState.value &&
                        (taskStatus == TaskStatus.STATUS_START || uiState.value.queueState == QueueState.QUEUING)
                    // The free and paid flags exclude each other: an unlockCost above 0 sets the
                    // paid flag passed before isGenerating, otherwise this free flag is set.
                    val isFreeActions = showChatActions && unlockState.value.unlockCost <= 0
                    // The page counter uses currentPage and pageItems.size; the project id and
                    // scene type are turned into strings on each recomposition.
                    ZendaRioTitleBar(
                        Modifier.statusBarsPadding(),
                        viewModel,
                        pageTracker,
                        titleBarActions,
                        isNotGenerating,
                        showChatActions && unlockState.value.unlockCost > 0,
                        isGenerating,
                        isFreeActions,
                        isSinglePage && pageIndex != null && pageIndex == 0,
                        isStatusUnknown,
                        isEditingState.value &&
                            (storyType == StoryType.AI_CHAT_TYPE || storyType == StoryType.CHAT_INPUT_TYPE),
                        pagerState.currentPage,
                        pageItems.size,
                        titleAvatarState.value,
                        titleNameState.value,
                        storyIdState.value,
                        viewModel.getOrInitLocalProjectId().toString(),
                        creatorParamsState.value.enterCreatorId,
                        viewModel.sceneType.toString(),
                        isEditingState.value,
                        allowSwipeBack
                    )
                }
                // While the author is loading, a loading dialog replaces the sheet; afterwards the
                // sheet appears only if an author was loaded.
                if (showDraftAuthorState.value) {
                    if (isDraftAuthorLoadingState.value) {
                        LoadingDialog(
                            stringResource(com.callelor.moment.home.R.string.home_ai_loading),
                            false,
                            0.0f,
                            remember { CommonLambdas(14) }
                        )
                    } else {
                        val draftAuthor = draftAuthorState.value
                        if (draftAuthor != null) {
                            DraftAuthorBottomSheetDialog(
                                draftAuthor,
                                remember {
                                    androidx.compose.foundation.text.contextmenu.provider.bbhc_2(showDraftAuthorState, 2)
                                }
                            )
                        }
                        // When the author is still null and the fetch has not been marked done, a
                        // one-time effect runs with showDraftAuthorState; the Unit key keeps it
                        // from restarting while this branch stays composed.
                        if (!isDraftAuthorFetchedState.value && draftAuthorState.value == null) {
                            LaunchedEffect(Unit, block = remember { DelayedDismissEffect(showDraftAuthorState, 1) })
                        }
                    }
                }
            }
            // The tracking flag is true whenever the status is anything but STATUS_UNKNOWN; the
            // base map is rebuilt on each recomposition of this block.
            if (unlockState.value.showUnlockOverlay()) {
                val trackState = DetailState(
                    "creator_edit",
                    taskStatus != TaskStatus.STATUS_UNKNOWN,
                    viewModel.buildCreatorBaseMap()
                )
                StoryUnlockOverlay(
                    trackState,
                    unlockState.value.unlockCost,
                    remember(viewModel) { ZendaRioSupplier(viewModel, 1) },
                    remember(viewModel) { ZendaRioSupplier(viewModel, 2) }
                )
            }
            // Read once so the null check and the kind match below use the same value.
            val rechargeError = unlockState.value.rechargeError()
            if (rechargeError != null) {
                // Remembered without keys and shared by the recharge content and the ScopedAction
                // below, so both hold the same instance.
                val scopeHolder = remember { LoadViewModelScope(viewModel) }
                val trackState = DetailState(
                    "creator_edit",
                    taskStatus != TaskStatus.STATUS_UNKNOWN,
                    viewModel.buildCreatorBaseMap()
                )
                // Only the two insufficient-balance kinds get custom content; every other error
                // passes null.
                val rechargeContent = when (rechargeError) {
                    ErrorKind.InsufficientBalance, ErrorKind.InsufficientBalanceWithDetail ->
                        ZendaRioComposable(rechargeError, taskStatus, viewModel, scopeHolder, unlockState, 0)
                    else -> null
                }
                PointRechargeOverLay(
                    paymentManager,
                    trackState,
                    rechargeContent,
                    remember(viewModel) { ZendaRioSupplier(viewModel, 3) },
                    remember { ScopedAction(12, scopeHolder) }
                )
            }
            // Points detail overlay, tracked with the same page name and status flag as the unlock
            // and recharge overlays.
            if (unlockState.value.showPointsDetail()) {
                val trackState = DetailState(
                    "creator_edit",
                    taskStatus != TaskStatus.STATUS_UNKNOWN,
                    viewModel.buildCreatorBaseMap()
                )
                PointsDetailOverlay(paymentManager, trackState, remember(viewModel) { ZendaRioSupplier(viewModel, 4) })
            }
            // Composed on every recomposition regardless of story type or readiness.
            AudioSettingOverlay(audioSettingViewModel, audioSettingHost, audioPreviewPlayer)
            // Mirrors the view model's state flow; each emission recomposes the checks below.
            val audioUiState = audioSettingViewModel.uiState.collectAsState()
            if (audioUiState.value.status == AudioGenerateStatus.LOADING) {
                LoadingOverlay(
                    stringResource(com.callelor.moment.home.R.string.home_ai_dubbing_generating),
                    true,
                    onDismiss = remember(audioSettingViewModel) { ZendaRioThunk(audioSettingViewModel, 0) }
                )
            }
            // Both dismiss flags are off, leaving the cancel and confirm actions as the listed
            // ways out of this overlay.
            if (audioUiState.value.status == AudioGenerateStatus.FAILED) {
                val failedTitle = stringResource(com.callelor.moment.home.R.string.home_ai_dubbing_regenerate_failed)
                val confirmText = stringResource(com.callelor.moment.home.R.string.home_ai_regenerate_confirm_text)
                val cancelText = stringResource(com.callelor.moment.common.R.string.common_cancel)
                CommonHorizontalOverlay(
                    failedTitle,
                    cancelText = cancelText,
                    confirmText = confirmText,
                    cancelable = false,
                    dismissOnClickOutside = false,
                    onCancelAction = remember(audioSettingViewModel) { ZendaRioThunk(audioSettingViewModel, 1) },
                    onConfirmAction = remember(audioSettingViewModel) { ZendaRioThunk(audioSettingViewModel, 2) },
                    onDismissAction = remember { CommonLambdas(15) }
                )
            }
            // Three separate flows are collected, so each one recomposes the overlay on its own
            // emissions.
            val quateVikOverlayState = quateVikViewModel.overlayState.collectAsState()
            val styleListState = quateVikViewModel.styleList.collectAsState()
            val selectedStyleIdState = quateVikViewModel.selectedStyleId.collectAsState()
            // Pixels throughout. Once the enrich card top is recorded above 0, the value is screen
            // height minus that top: 2400 − 1500 = 900. Otherwise it is the title bar height plus
            // the last card height plus a 16 dp gap; at density 3 that is 200 + 1000 + 48 = 1248,
            // and an empty heights list counts as 0.
            val overlayTop: Float = if (enrichCardTopState.floatValue > 0.0f) {
                screenHeightState.intValue - enrichCardTopState.floatValue
            } else {
                val gap = with(density) { 16.dp.toPx() }
                val lastHeight = cardHeightsState.value.heights().lastOrNull()
                val bottomEdge = (lastHeight ?: 0.0f) + gap
                titleBarHeightState.intValue + bottomEdge
            }
            // Screen height minus the bottom inset, e.g. 2400 − 120 = 2280.
            val overlayHeight = (screenHeightState.intValue - bottomInsetState.intValue).toFloat()
            // Skipped until sizes are known: with screen height and bottom inset both 0 the height
            // is 0 and the overlay is not composed.
            if (overlayTop > 0.0f && overlayHeight > 0.0f) {
                // autoFocusTarget 2 passes true here, while 1 is the value checked for the enrich
                // card.
                QuateVikOverlay(
                    quateVikOverlayState.value,
                    styleListState.value,
                    selectedStyleIdState.value,
                    overlayTop,
                    overlayHeight,
                    autoFocusTarget == 2,
                    remember(viewModel) { ZendaRioSupplier(viewModel, 5) },
                    remember(styleListState, viewModel, quateVikViewModel) {
                        androidx.compose.foundation.bhp_2(viewModel, styleListState, quateVikViewModel, 17)
                    },
                    remember(quateVikViewModel, onStyleApplied) {
                        androidx.compose.animation.core.bd_2(29, quateVikViewModel, onStyleApplied)
                    },
                    remember(quateVikViewModel) { ArtStyleAction(quateVikViewModel, 1) },
                    remember(quateVikViewModel) { QuateVikSelect(quateVikViewModel, 9) },
                    remember(storyIdState, viewModel, creatorParamsState, onCreateRequest, quateVikViewModel, onCreateConfirmed) {
                        // Keyed on six values; showStyleAgreementState is captured but is not a
                        // key.
                        ActionAdapter(
                            viewModel,
                            onCreateRequest,
                            quateVikViewModel,
                            onCreateConfirmed,
                            storyIdState,
                            creatorParamsState,
                            showStyleAgreementState
                        )
                    },
                    remember(quateVikViewModel, viewModel) {
                        androidx.compose.foundation.text.input.internal.selection.bf_2(14, quateVikViewModel, viewModel)
                    }
                )
            }
            // All three conditions are read on each recomposition; the effect runs once while they
            // hold and is cancelled when any turns false, for example when the agreement dialog
            // opens.
            if (viewModel.pendingCustomStyleAction() != null && !showStyleAgreementState.value &&
                FeatureConfig.isCustomStyleEnabled()
            ) {
                LaunchedEffect(
                    Unit,
                    block = remember(viewModel, onCreateConfirmed) {
                        AgreePendingActionCoroutine(viewModel, onCreateConfirmed, showStyleAgreementState)
                    }
                )
            }
            // Showing the agreement dialog starts its effect once; the dialog callback captures
            // the same agreement holder and onCreateConfirmed.
            if (showStyleAgreementState.value) {
                LaunchedEffect(Unit, block = remember(viewModel) { ShowStylePopupCoroutine(viewModel) })
                CustomStyleAgreementDialog(
                    remember(viewModel, onCreateConfirmed) {
                        androidx.compose.foundation.lazy.bgw_2(viewModel, showStyleAgreementState, onCreateConfirmed, 7)
                    }
                )
            }
            // Loading dialog shown for as long as the unlock state reports unlocking.
            if (unlockState.value.isUnlocking()) {
                LoadingDialog(
                    stringResource(com.callelor.moment.home.R.string.home_ai_unlocking),
                    false,
                    onDismiss = remember(viewModel) { ZendaRioSupplier(viewModel, 7) }
                )
            }
            // Shown while modifyRoleState is non-null; the callback keyed on roleData is rebuilt
            // for each new role data, while the others stay keyed on viewModel.
            val roleData = modifyRoleState.value
            if (roleData != null) {
                ModifyRoleDialog(
                    storyIdState.value,
                    roleData,
                    remember(viewModel) { ZendaRioStringFunction(viewModel, 1) },
                    remember(viewModel) { ZendaRioSupplier(viewModel, 8) },
                    remember(viewModel) { ZendaRioStringFunction(viewModel, 2) },
                    remember(viewModel, roleData) { DispatchingFunction1(0, viewModel, roleData) },
                    remember { androidx.compose.foundation.text.contextmenu.provider.bbb_2(draftInputState, 8) },
                    onPickImage,
                    onTakePhoto,
                    remember(viewModel) { ZendaRioBiFunction(viewModel, 1) },
                    remember(viewModel) { ZendaRioSupplier(viewModel, 10) }
                )
            }
        }
    }
}
