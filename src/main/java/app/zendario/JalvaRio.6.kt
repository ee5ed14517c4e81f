/*
 * Shows a story preview inside a shared-bounds transition, with a player whose image page drives a
 * card pager and a bottom button bar that hides while either dialog is open. Small helpers around
 * it track the edit-picture tap, set story text settings, hide or clear recharge state, and stop
 * or reset dubbing playback. The recharge and dubbing helpers change view-model state through
 * atomic `update` copies, so fields they do not name keep their values.
 */
package app.zendario

import zendario.preview.PreviewBottomButton
import zendario.state.ZendaRioRechargeUiState
import zendario.state.ErrorKind
import zendario.state.ShareChannel
import zendario.state.TaskStatus
import zendario.widget.InsufficientRechargeHeader
import zendario.widget.PermissionLevel
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.viewModelScope
import app.aiimage.AiImageData
import app.analytics2.PageTracker
import app.dubbing.tabs.AudioSettingUiState
import app.dubbing.tabs.DubbingEditViewModel
import app.dubbing.tabs.LoadState
import app.layout.LayoutDimens
import app.locale.LocaleStrings
import app.media.dubbing.DubbingPlaybackViewModel
import app.messagetypes.MellaZoCardState
import app.messagetypes.MessageType
import app.player.PlaybackListener
import app.profile.points.PointsViewModel
import app.recharge.RechargeReportParams
import app.story.feed.SingleStoryPlayer
import app.story.model.QualityLevel
import app.story.model.StoryType
import app.brinonex.FeedsReportContext
import app.brinonex.HomeTab
import app.brinonex.BrinoNexBottomParams
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.user.BaseStory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.toast.ToastUtils

/**
 * Ignores both bounds and returns the same 300 ms ease-out tween for every pair.
 */
private fun previewBoundsTransform(initialBounds: Rect, targetBounds: Rect): FiniteAnimationSpec<Rect> {
    return tween(durationMillis = 300, easing = EaseOut)
}

/**
 * Tracks before calling editPicture, so the event is logged even if the edit fails; a null
 * pinecones total is sent as "0". With `+`, a key in buildCreatorBaseMap that is also
 * "current_songguo_num" replaces the count.
 */
private fun onEditPictureClick(pointsViewModel: PointsViewModel, tracker: PageTracker, viewModel: ZendaRioViewModel) {
    val pineconesData = pointsViewModel.uiState.value.pineconesData
    tracker.track(
        "creator_edit_picture",
        mapOf("current_songguo_num" to (pineconesData?.total ?: 0).toString()) + viewModel.buildCreatorBaseMap()
    )
    viewModel.editPicture()
}

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
private fun AnimatedVisibilityScope.ZendaRioPreviewContent(
    scope: SharedTransitionScope,
    previewImageVisible: Boolean,
    state: State<BrinoNexItem>,
    viewModel: ZendaRioViewModel,
    playerViewModel: DubbingPlaybackViewModel,
    listener: PlaybackListener,
    list: List<MellaZoCardState>,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    tracker: PageTracker,
    accountViewModelState: State<AccountSettingsViewModel>,
    showReeditDialog: MutableState<Boolean>,
    showPermissionDialog: MutableState<Boolean>,
    promptText: State<String>,
    aiImages: State<List<AiImageData>>,
    selectPermissionLevel: MutableState<PermissionLevel>,
    selectShareChannel: MutableState<ShareChannel>
) {
    // The bounds transform is remembered per previewImageVisible, so it is rebuilt when visibility
    // flips: while visible it animates over 300 ms, otherwise it snaps so the image jumps with no
    // animation. Without the key the lambda would keep the first value.
    val sharedModifier = with(scope) {
        Modifier.sharedBounds(
            sharedContentState = rememberSharedContentState("ai_creator_preview_image"),
            animatedVisibilityScope = this@ZendaRioPreviewContent,
            boundsTransform = remember(previewImageVisible) {
                BoundsTransform { _, _ ->
                    if (previewImageVisible) {
                        tween(durationMillis = 300, easing = EaseOut)
                    } else {
                        snap()
                    }
                }
            }
        )
    }
    // Read once per composition for the player; onPageChange reads state again so it always sees
    // the current item.
    val storyItem = brinoNexItemValue(state)
    // Remembered without keys, so the footer height is fixed at first composition and matches the
    // bottom button's height below.
    val bottomParams = remember { BrinoNexBottomParams(LayoutDimens.previewFooterHeight) }
    val storyEventListener = remember { StoryEventListener() }
    Box(modifier = Modifier.fillMaxSize()) {
        // No keys: globalStoryViewModel.value is captured only at first composition, and later
        // changes to it are not passed to the player.
        val config = remember {
            BrinoNexConfig(
                HomeTab.AI_CREATOR,
                "creator_edit",
                "creator_edit",
                "creator_edit",
                showAuthor = false,
                showInteraction = false,
                showComment = false,
                enableDoubleTapLike = false,
                bottomParams = bottomParams,
                globalStoryViewModel = viewModel.globalStoryViewModel.value,
                isPreview = true
            )
        }
        val reportContext = remember { FeedsReportContext("auto_play") }
        // Scrolls the card pager to the card that shows the image of the current story page
        val onPageChange = remember(state, list, pagerState, coroutineScope) {
            { page: Float ->
                val url = brinoNexItemValue(state).story.images.getOrNull(page.toInt())?.url
                if (url != null && list.isNotEmpty()) {
                    // The first card whose URL matches wins: AI cards compare aiImage.imageUrl,
                    // photo cards compare photo.cdnPath. The result is -1 when none match.
                    val index = list.indexOfFirst { card ->
                        when (card.type) {
                            MessageType.TYPE_AI_GENERATE -> card.aiImage?.imageUrl == url
                            MessageType.TYPE_PHOTO -> card.photo?.cdnPath == url
                        }
                    }
                    // Skips the scroll when no card matched, the pager is already there, or the
                    // index is out of range, e.g. index 3 with pageCount 3.
                    if (index >= 0 && index != pagerState.currentPage && index < pagerState.pageCount &&
                        pagerState.pageCount > 0
                    ) {
                        // animateScrollToPage suspends, so it runs in the passed scope rather than
                        // in the callback.
                        coroutineScope.launch { pagerState.animateScrollToPage(index) }
                    }
                }
            }
        }
        // Remembered without keys, so the callbacks keep the MutableState objects passed at first
        // composition.
        val onReeditDialogVisibleChange = remember {
            { shown: Boolean -> setDialogShown(showReeditDialog, shown) }
        }
        val onPermissionDialogVisibleChange = remember {
            { shown: Boolean -> setSecondDialogShown(showPermissionDialog, shown) }
        }
        // Mute follows the account settings; clicks are not handled, and player events go to a
        // remembered no-op lambda.
        SingleStoryPlayer(
            sharedModifier.fillMaxSize().align(Alignment.TopCenter),
            config,
            reportContext,
            viewModel.storyActionHandler(),
            playerViewModel,
            listener,
            storyItem,
            accountSettingsValue(accountViewModelState).isMuted,
            storyEventListener,
            onPageChange,
            onStoryClick = null,
            onReeditDialogVisibleChange = onReeditDialogVisibleChange,
            onPermissionDialogVisibleChange = onPermissionDialogVisibleChange,
            onPlayerEvent = remember { {} }
        )
        // The bottom bar is composed only while both dialogs are hidden; it fades in and out
        // through the enclosing AnimatedVisibilityScope.
        if (!isDialogShown(showReeditDialog) && !isSecondDialogShown(showPermissionDialog)) {
            val onAddPhotoClick = remember(viewModel) { { viewModel.addPhoto() } }
            // Keyed only on viewModel, yet it reads the selection states on each call, so the
            // current level and channel are used. FRIENDS_ONLY shares to friends; every other
            // level jumps home. Both paths pass the same channel.
            val onSelectPermission = remember(viewModel) {
                { baseStory: BaseStory ->
                    if (permissionLevelValue(selectPermissionLevel) == PermissionLevel.FRIENDS_ONLY) {
                        viewModel.shareToFriends(baseStory, shareChannelValue(selectShareChannel))
                    } else {
                        viewModel.jumpToHome(baseStory, shareChannelValue(selectShareChannel))
                    }
                }
            }
            // Its label follows the selected permission level.
            PreviewBottomButton(
                modifier = Modifier
                    .animateEnterExit(
                        enter = fadeIn(tween(durationMillis = 300, easing = EaseOut)),
                        exit = fadeOut(tween(durationMillis = 300, easing = EaseOut))
                    )
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .fillMaxWidth()
                    .height(LayoutDimens.previewFooterHeight),
                viewModel = viewModel,
                tracker = tracker,
                promptText = promptTextValue(promptText),
                aiImages = imagesValue(aiImages),
                permissionLabelRes = permissionLevelValue(selectPermissionLevel).labelRes,
                onAddPhotoClick = onAddPhotoClick,
                onSelectPermission = onSelectPermission
            )
        }
    }
}

private fun onIgnoredClick() {
}

private fun hideOverlay(state: MutableState<Boolean>) {
    setFlag(state, false)
}

/**
 * Three settings are applied in order: the text, the enrich story type, then the high quality
 * level's value.
 */
private fun enrichStoryText(viewModel: ZendaRioViewModel, storyText: String) {
    viewModel.setStoryText(storyText)
    viewModel.setStoryType(StoryType.ENRICH_STORY_TYPE)
    viewModel.setQualityLevel(QualityLevel.LEVEL_HIGH.value)
}

/**
 * Only showInsufficientDialog changes; the rest of the recharge state is copied as it is.
 */
private fun hideInsufficientDialog(viewModel: ZendaRioViewModel) {
    viewModel.rechargeUiState.update { it.copy(showInsufficientDialog = false) }
}

/**
 * Runs in the view model's scope, so the reload is tied to the view model's lifetime rather than
 * to the composition.
 */
private fun reloadPointsAfterRecharge(viewModel: ZendaRioViewModel) {
    viewModel.viewModelScope.launch { viewModel.reloadPoints() }
}

/**
 * requiredPoints is passed as null when the reason is InsufficientBalance and comes from the
 * recharge state otherwise. The report flag is true for any task status other than STATUS_UNKNOWN.
 */
@Composable
private fun BoxScope.RechargeOverlayContent(
    reason: ErrorKind,
    taskStatus: TaskStatus,
    viewModel: ZendaRioViewModel,
    onRechargeClick: () -> Unit,
    rechargeState: State<ZendaRioRechargeUiState>
) {
    InsufficientRechargeHeader(
        if (reason == ErrorKind.InsufficientBalance) null else rechargeStateValue(rechargeState).requiredPoints,
        RechargeReportParams(
            "creator_edit",
            taskStatus != TaskStatus.STATUS_UNKNOWN,
            viewModel.buildCreatorBaseMap()
        ),
        onRechargeClick
    )
}

private fun clearRechargeTarget(viewModel: ZendaRioViewModel) {
    viewModel.setRechargeTarget(null)
}

/**
 * Invokes the action at once, on the caller's thread.
 */
private fun runAction(action: () -> Unit) {
    action()
}

/**
 * Only showRechargeOverlay changes; other recharge fields are kept.
 */
private fun hideRechargeOverlay(viewModel: ZendaRioViewModel) {
    viewModel.rechargeUiState.update { it.copy(showRechargeOverlay = false) }
}

private fun audioSettingValue(state: State<AudioSettingUiState>): AudioSettingUiState {
    return state.value
}

/**
 * Order matters: the load job is cancelled and then set to null, so later code sees no pending
 * load. Next, a story view model, if one exists, is marked not playing and paused. Finally the
 * audio player stops, the load state returns to IDLE, and a "cancelled" toast is shown.
 */
private fun cancelDubbing(dubbingViewModel: DubbingEditViewModel) {
    dubbingViewModel.loadJob?.cancel()
    dubbingViewModel.loadJob = null
    val storyViewModel = dubbingViewModel.storyViewModel
    if (storyViewModel != null) {
        storyViewModel.isPlaying.value = false
        storyViewModel.pause()
    }
    dubbingViewModel.audioPlayer().stop()
    dubbingViewModel.uiState.update { it.copy(loadState = LoadState.IDLE) }
    ToastUtils.shortToast(LocaleStrings.getString(CommonStrings.common_cancelled))
}

/**
 * Does the last two steps of cancelDubbing only: it leaves any load job and story playback
 * untouched and shows no toast.
 */
private fun resetDubbing(dubbingViewModel: DubbingEditViewModel) {
    dubbingViewModel.audioPlayer().stop()
    dubbingViewModel.uiState.update { it.copy(loadState = LoadState.IDLE) }
}
