/*
 * Shows one story as a BrinoNexCard that is always the current, fully visible page, with a fixed
 * five-second page duration, and wires the side effects around it. Keyed launched effects emit
 * once into a replaying cancel flow and forward the item's progress to onProgressChanged whenever
 * that value changes. Music is resumed when the composable enters the composition and on each
 * lifecycle resume, and MusicResumeObserver pauses it on pause or dispose. While the composable
 * stays in the composition, a headset-state listener may disable the global story view model, and
 * ListenerDisposer removes that listener again.
 */
package app.story.feed

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

import app.bridge.UserSessionParam
import app.comment.CommentInitParam
import app.dialog.DialogController
import app.media.dubbing.DubbingPlaybackViewModel
import app.music.AppBootstrap
import app.brinonex.FeedsReportContext
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem

import audio.HeadsetStateChecker as HeadsetStateMonitor
import audio.TrackingLog

import com.callelor.moment.common.bean.user.BaseStory

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

private const val TAG = "SingleStoryPlayer"
private const val SINGLE_STORY_PAGE_DURATION_MS = 5000L

@Composable
fun SingleStoryPlayer(
    modifier: Modifier = Modifier,
    brinoNexConfig: BrinoNexConfig,
    feedsReportContext: FeedsReportContext,
    musicViewModel: AppBootstrap,
    dubbingViewModel: DubbingPlaybackViewModel,
    brinoNexItem: BrinoNexItem,
    isVisible: Boolean = false,
    dialogController: DialogController? = null,
    onProgressChanged: ((Float) -> Unit)? = null,
    commentInitParam: CommentInitParam? = null,
    onStoryShared: ((Pair<BaseStory, Boolean>) -> Unit)?,
    onPlayStateChanged: ((Boolean) -> Unit)?,
    onVisibilityChanged: ((Boolean) -> Unit)?,
    onCommentAvatarClicked: (UserSessionParam) -> Unit,
    onLoaded: ((Boolean) -> Unit)? = null,
) {
    // Keyed on the item instance, so a new item passed in resets this state, while progress copies
    // written into it leave the key unchanged.
    val brinoNexItemState = remember(brinoNexItem) { mutableStateOf(brinoNexItem) }

    // The remember has no key, so the flow outlives story changes; replay = 1 keeps the one
    // emission in replayCache for collectPlayEvents to check.
    val cancelPlayFlow = remember { MutableSharedFlow<Unit>(replay = 1) }
    val cancelAutoPlayFlow = cancelPlayFlow.asSharedFlow()
    // With no replay, values emitted while nothing is collecting are dropped.
    val pageEvents = remember { MutableSharedFlow<Int>() }
    // Relaunches whenever the story id or the play source changes.
    LaunchedEffect(brinoNexItem.baseStory.storyId, feedsReportContext.playSource) {
        collectPlayEvents(cancelPlayFlow, brinoNexItem, feedsReportContext)
    }

    // Each new progress value cancels and restarts this effect, so the callback sees every
    // distinct value, e.g. 0.2 and then 0.4.
    LaunchedEffect(brinoNexItemState.value.progress) {
        syncProgress(onProgressChanged, brinoNexItemState)
    }

    LaunchedEffect(Unit) {
        musicViewModel.onResume()
    }

    // Music follows the lifecycle: it may play while resumed and is paused by the returned observer
    // on pause or dispose.
    LifecycleResumeEffect(Unit) {
        resumeMusicOnLifecycle(musicViewModel, this)
    }

    // Registers a listener for as long as this composable is in the composition
    DisposableEffect(Unit) {
        // The returned ListenerDisposer holds the same lambda instance, which is what lets the
        // monitor remove it on dispose.
        observeStoryLifecycle(brinoNexConfig, this)
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Uses an empty onPageChanged, alpha 1 and visibleFraction 1, and onBlockChanged only
        // forwards its flag to onLoaded.
        BrinoNexCard(
            brinoNexConfig = brinoNexConfig,
            isCurrent = true,
            dubbingViewModel = dubbingViewModel,
            appBootstrap = musicViewModel,
            item = brinoNexItemState.value,
            pageTag = brinoNexConfig.reportPageName,
            pageEvents = pageEvents,
            playDuration = SINGLE_STORY_PAGE_DURATION_MS,
            avatarViewModel = dialogController,
            // A single story stays on its last picture once played through.
            onPageChanged = {},
            contentAlpha = 1f,
            onLayoutParamChanged = creator.album.ItemMapper(22) as (app.brinonex.FeedLayoutParam) -> Unit,
            onPageBaseStory = onStoryShared,
            onFirstVisible = onVisibilityChanged,
            onStateChanged = onPlayStateChanged,
            onCommentAvatarClicked = onCommentAvatarClicked,
            visibleFraction = 1f,
            onBlockChanged = { onLoaded?.invoke(it) },
            isPaused = isVisible,
            commentInitParam = commentInitParam,
        )
    }
}

/**
 * Reads progress from the state at call time, not from a captured copy.
 */
private fun syncProgress(
    onProgressChanged: ((Float) -> Unit)?,
    brinoNexItemState: MutableState<BrinoNexItem>
) {
    onProgressChanged?.invoke(brinoNexItemState.value.progress)
}

private suspend fun collectPlayEvents(
    cancelPlayFlow: MutableSharedFlow<Unit>,
    brinoNexItem: BrinoNexItem,
    feedsReportContext: FeedsReportContext,
) {
    // The first launch emits and fills the replay cache, so later launches return here. For
    // example, story A emits, and a switch to story B finds the cache already full.
    if (cancelPlayFlow.replayCache.isNotEmpty()) {
        return
    }
    // With a replay slot free, emit stores the value and returns without waiting for collectors.
    cancelPlayFlow.emit(Unit)
}

/**
 * Replaces the item with a copy rather than changing it in place, so Compose sees a new value and
 * the progress effect keyed on it restarts.
 */
private fun updateItemProgress(
    brinoNexItemState: MutableState<BrinoNexItem>,
    it: Float
) {
    // 更新故事实体实现进度条
    brinoNexItemState.value = brinoNexItemState.value.copy(
        progress = it
    )
}

/**
 * The lambda is created once and that same instance is both added and handed to the disposer,
 * because removal matches the listener instance.
 */
internal fun observeStoryLifecycle(
    brinoNexConfig: BrinoNexConfig,
    scope: DisposableEffectScope
): DisposableEffectResult {
    val listener: () -> Unit = {
        stopPlaybackIfAllowed(brinoNexConfig)
    }
    HeadsetStateMonitor.addListener(listener)
    return ListenerDisposer(listener)
}

/**
 * Always returns Unit; the global story view model is disabled only when TrackingLog.isEnabled()
 * is true.
 */
internal fun stopPlaybackIfAllowed(brinoNexConfig: BrinoNexConfig): Unit? {
    val allowStop = TrackingLog.isEnabled()
    if (allowStop) {
        val globalStoryViewModel = brinoNexConfig.globalStoryViewModel
        globalStoryViewModel.setEnabled(false)
    }
    return Unit
}

/**
 * Resumes music right away on each lifecycle resume; the returned observer undoes this with
 * onPause.
 */
private fun resumeMusicOnLifecycle(
    musicViewModel: AppBootstrap,
    scope: LifecycleResumePauseEffectScope
): MusicResumeObserver {
    musicViewModel.onResume()
    return MusicResumeObserver(scope, musicViewModel)
}

/** Default layout event of the single story player: ignored. */
fun onIgnoredEvent(param: app.brinonex.FeedLayoutParam): Any = Unit

/** The story's play progress changed: [state] keeps it. */
fun onProgressChanged(state: androidx.compose.runtime.MutableState<Float>, value: Float): Any {
    // Writing the state notifies any composable reading it; the function always returns Unit.
    state.value = value
    return Unit
}
