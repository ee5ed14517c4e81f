/*
 * Shows a vertically paged story feed in which each page is a story card, or an empty, error or
 * loading card chosen from the load state and the page index. Changes to the current page go into
 * a shared flow that replays the latest index, and every card receives that flow as pageEvents.
 * Other effects request the next page near the end, move a stranded page back into place on
 * resume, pause playback when the headset state changes, and report each card's bottom margin.
 * Cards write back layoutParam and isBlocked, which drive the margin report and the pager's scroll
 * lock. The top-level functions after the player perform the same steps as some of its callbacks.
 */
@file:JvmName("VerticalStoryPlayerKt")

package app.story.feed

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bridge.UserSessionParam
import app.dialog.DialogController as AvatarViewModel
import app.main.MainViewModels
import app.media.dubbing.DubbingPlaybackViewModel
import app.music.AppBootstrap
import app.brinonex.FeedLayoutParam
import app.brinonex.FeedsReportContext
import app.brinonex.LoadState
import app.brinonex.PageData
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.user.BaseStory
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import audio.HeadsetStateChecker
import audio.HeadsetStateChecker as HeadsetStateMonitor
import audio.TrackingLog
import audio.TrackingLog as PlaybackPolicy
import storycard.StoryFeedEmptyCard
import storycard.StoryFeedErrorCard
import storycard.StoryFeedLoadingCard
import ui.pager.PagerScrollUtils

@Composable
fun VerticalStoryPlayer(
    modifier: Modifier = Modifier,
    brinoNexConfig: BrinoNexConfig,
    feedsReportContext: FeedsReportContext,
    dubbingViewModel: DubbingPlaybackViewModel = viewModel(key = brinoNexConfig.source.name),
    appBootstrap: AppBootstrap = viewModel(),
    pageData: PageData,
    pagerState: PagerState,
    avatarViewModelProvider: ((Int) -> AvatarViewModel)? = null,
    pageMargin: Float = 0f,
    selectedIndex: Int = 0,
    isFeedVisible: Boolean = false,
    scrollState: PagerScrollUtils? = null,
    onPageBaseStory: ((Pair<BaseStory, Boolean>) -> Unit)?,
    onFirstVisible: ((Boolean) -> Unit)?,
    onStateChanged: ((Boolean) -> Unit)?,
    onCommentAvatarClicked: (UserSessionParam) -> Unit,
    onDurationProvider: ((Int, BrinoNexItem) -> Long?)? = null,
    onMarginChanged: (Dp) -> Unit = {},
    onPlaybackEnded: (() -> Unit)? = null,
    onBlockChanged: ((Boolean) -> Unit)? = null,
    isPaused: Boolean = false,
    isRefreshing: Boolean,
    errorMessage: String?,
    onLoadMore: () -> Unit,
    onRefresh: () -> Unit
) {
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()
    // replay = 1 lets a card that starts collecting after an emit still get the latest page index.
    val pageEventFlow = remember { MutableSharedFlow<Int>(replay = 1) }
    val pageEvents = pageEventFlow.asSharedFlow()

    // Starts at -1 so that page 0 counts as new on its first visible pass.
    var lastPageIndex by remember { mutableIntStateOf(-1) }
    var currentStoryId by remember { mutableStateOf<String?>(null) }
    var lastClickStoryId by remember { mutableStateOf(feedsReportContext.referGroupId) }
    var isFirstExposure by remember { mutableStateOf(true) }

    // Re-emits the current page when referGroupId changes. Without this, the page effect below
    // would skip the emit, because the page index equals lastPageIndex.
    LaunchedEffect(feedsReportContext.referGroupId) {
        if (lastClickStoryId != feedsReportContext.referGroupId) {
            lastClickStoryId = feedsReportContext.referGroupId
            isFirstExposure = true
        }
        if (pageData.storyList.isNotEmpty()) {
            pageEventFlow.emit(pagerState.currentPage)
        }
    }

    // Emits only for a page that has a story while the feed is visible and the page differs from
    // the last one emitted. If the feed is hidden when the page changes, lastPageIndex stays
    // behind, so the page is emitted once the feed becomes visible again. Example: after page 3 is
    // emitted, the list growing from 4 to 10 reruns this effect, but page 3 is not emitted again.
    LaunchedEffect(pagerState.currentPage, pageData.storyList.size, isFeedVisible) {
        val page = pagerState.currentPage
        val storyItem = pageData.storyList.getOrNull(page) ?: return@LaunchedEffect
        if (!isFeedVisible || page == lastPageIndex) return@LaunchedEffect
        lastPageIndex = page
        currentStoryId = storyItem.baseStory.storyId.toString()
        isFirstExposure = false
        pageEventFlow.emit(page)
    }

    // Set by the current card through onBlockChanged; while true, the user cannot scroll the
    // pager.
    var isBlocked by remember { mutableStateOf(false) }
    // Stays null until a card reports its layout; each new value triggers the margin effect below.
    var layoutParam by remember { mutableStateOf<FeedLayoutParam?>(null) }

    // The body runs on each resume, and onPauseOrDispose runs on pause or when the player leaves
    // composition.
    LifecycleResumeEffect(Unit) {
        appBootstrap.onResume()

        // Settle a page left halfway between two stories.
        if (pagerState.currentPageOffsetFraction != 0f) {
            coroutineScope.launch {
                pagerState.animateScrollToPage(pagerState.currentPage)
            }
        }

        onPauseOrDispose {
            appBootstrap.onPause()
        }
    }

    // Keyed on Unit, so the listener is added once per composition entry and removed on dispose.
    // The same lambda instance must reach removeListener.
    DisposableEffect(Unit) {
        val headsetListener: () -> Unit = {
            if (PlaybackPolicy.shouldPause()) {
                brinoNexConfig.globalStoryViewModel.setPlaying(false)
            }
        }
        HeadsetStateMonitor.addListener(headsetListener)
        onDispose {
            HeadsetStateMonitor.removeListener(headsetListener)
        }
    }

    LaunchedEffect(layoutParam) {
        val param = layoutParam ?: return@LaunchedEffect
        // Converts bottomMargin from pixels with the current density; for example, 300 at density
        // 3 gives 100.dp.
        onMarginChanged(with(density) { param.bottomMargin.toDp() })
    }

    // Pulls a page past the trailing slot back to it. Index size is the slot after the last story,
    // so with 5 stories a currentPage of 7 scrolls to 5.
    LaunchedEffect(pagerState.currentPage, pageData.storyList.size) {
        if (pageData.storyList.isNotEmpty() && pagerState.currentPage > pageData.storyList.size) {
            pagerState.scrollToPage(pageData.storyList.size)
        }
    }

    // With 10 stories, lastIndex is 9, so landing on page 9 or on the trailing slot calls
    // onLoadMore. The effect runs again on any key change while the condition still holds, for
    // example when isRefreshing turns false on the last page.
    LaunchedEffect(pagerState.currentPage, pageData.storyList.size, pageData.state, isRefreshing) {
        if (!isRefreshing && pageData.state != LoadState.ERROR && pageData.storyList.isNotEmpty() &&
            pagerState.currentPage >= pageData.storyList.lastIndex
        ) {
            onLoadMore()
        }
    }

    val bottomPadding = brinoNexConfig.cardStyle.bottomPadding

    Box(modifier = modifier.fillMaxSize()) {
        // beyondViewportPageCount = 1 keeps one neighbouring page composed on each side. Scrolling
        // is off while scrollState is locked or a card has blocked it.
        VerticalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 1,
            userScrollEnabled = (scrollState?.let { !it.isLocked.value } ?: true) && !isBlocked,
            key = { index -> placeholderKey(pageData, index) }
        ) { pagerIndex ->
            val storyList = pageData.storyList
            val loadState = pageData.state

            // EMPTY is checked first, so it replaces every page, even when stories are present.
            if (loadState == LoadState.EMPTY) {
                StoryFeedEmptyCard(
                    bottomPadding = bottomPadding,
                    onRefresh = { onRefresh() }
                )
            } else if (pagerIndex < storyList.size) {
                val isCurrentPage = pagerState.currentPage == pagerIndex
                val storyItem = storyList.getOrNull(pagerIndex)
                if (storyItem != null) {
                    val duration = onDurationProvider?.invoke(pagerIndex, storyItem)
                    // Recomputed only when pagerIndex or selectedIndex changes.
                    val pageTag = remember(pagerIndex, selectedIndex) {
                        if (pagerIndex == selectedIndex) brinoNexConfig.selectedPageTag else brinoNexConfig.defaultPageTag
                    }
                    val pageOffset = (pagerState.currentPage - pagerIndex).toFloat()
                    // Fades out quickly as the page moves away from the center.
                    val visibleFraction =
                        (1f - abs(pagerState.currentPageOffsetFraction + pageOffset) * 12).coerceIn(0f, 1f)
                    val avatarViewModel = avatarViewModelProvider?.invoke(pagerIndex)
                    // Only the first page fades with pageMargin; a margin of 0.3 gives an alpha of
                    // 0.7.
                    val contentAlpha = if (pagerIndex == 0) 1f - pageMargin else 1f

                    BrinoNexCard(
                        brinoNexConfig = brinoNexConfig,
                        isCurrent = isCurrentPage,
                        dubbingViewModel = dubbingViewModel,
                        appBootstrap = appBootstrap,
                        item = storyItem,
                        pageTag = pageTag,
                        pageEvents = pageEvents,
                        playDuration = duration ?: 5000L,
                        avatarViewModel = avatarViewModel,
                        onPageChanged = onPlaybackEnded,
                        contentAlpha = contentAlpha,
                        onLayoutParamChanged = { layoutParam = it },
                        onPageBaseStory = onPageBaseStory,
                        onFirstVisible = onFirstVisible,
                        onStateChanged = onStateChanged,
                        onCommentAvatarClicked = onCommentAvatarClicked,
                        visibleFraction = visibleFraction,
                        onBlockChanged = { blocked ->
                            isBlocked = blocked
                            onBlockChanged?.invoke(blocked)
                        },
                        isPaused = isPaused
                    )
                }
            } else if (loadState == LoadState.ERROR) {
                val message = errorMessage ?: stringResource(CommonStrings.common_check_network_retry)
                StoryFeedErrorCard(
                    bottomPadding = bottomPadding,
                    message = message,
                    onRetry = {
                        if (storyList.isEmpty()) {
                            onRefresh()
                        } else {
                            onLoadMore()
                        }
                    }
                )
            } else {
                // Any other slot past the list, such as the trailing page during a normal load,
                // shows a loading card.
                StoryFeedLoadingCard(bottomPadding = bottomPadding)
            }
        }
    }
}

private fun placeholderKey(pageData: PageData, index: Int): Any {
    val storyList = pageData.storyList
    return when {
        pageData.state == LoadState.EMPTY -> "vertical_empty_placeholder"
        // Story pages are keyed by storyId, so a card keeps its state when items are added around
        // it. Loading keys include the index; for example, index 12 gives
        // "vertical_loading_placeholder_12".
        index < storyList.size -> "vertical_${storyList[index].baseStory.storyId}"
        pageData.state == LoadState.ERROR -> "vertical_error_placeholder"
        else -> "vertical_loading_placeholder_$index"
    }
}

/**
 * The player's DisposableEffect body (SourceEffect's default case): a headset change pauses
 * autoplay while the feed is shown.
 */
internal fun registerStoryListener(brinoNexConfig: BrinoNexConfig, scope: DisposableEffectScope): DisposableEffectResult = with(scope) {
    @Suppress("UNCHECKED_CAST")
    val headsetListener = SourceThunk(brinoNexConfig, 2) as () -> Unit
    HeadsetStateChecker.addListener(headsetListener)
    onDispose {
        HeadsetStateChecker.removeListener(headsetListener)
    }
}

/** A player flag changed: the new value is kept and handed on. */
internal fun notifyStateChange(onChange: (Boolean) -> Unit, state: MutableState<Boolean>, value: Boolean): Any {
    // The state is written before the callback runs, so a callback that reads it sees the new
    // value.
    state.value = value
    onChange(value)
    return Unit
}

/** The vertical player's headset listener (SourceThunk's case 2): a headset change pauses autoplay while the feed is shown. */
internal fun restoreStoryFlag(brinoNexConfig: BrinoNexConfig): Unit? {
    // Turns autoplay off only while TrackingLog.isEnabled() is true. The result is always Unit,
    // never null.
    if (TrackingLog.isEnabled()) {
        brinoNexConfig.globalStoryViewModel.setAutoPlay(false)
    }
    return Unit
}

/** Default height change of the vertical player: ignored. */
fun ignoreDpChange(dp: Any?): Any = Unit

/** The story card's layout changed: [state] keeps it. */
fun updateStoryState(state: androidx.compose.runtime.MutableState<app.brinonex.FeedLayoutParam?>, value: app.brinonex.FeedLayoutParam?): Any {
    // A null value is stored as-is and clears the kept layout.
    state.value = value
    return Unit
}

/** The error card's retry (TaskDispatch case 7): an empty list refreshes, else the next page loads. */
fun invokeByEmptiness(storyList: List<*>, onRefresh: () -> Unit, onLoadMore: () -> Unit): Any {
    // Exactly one of the two callbacks runs, by the same rule as the error card's retry.
    if (storyList.isEmpty()) {
        onRefresh()
    } else {
        onLoadMore()
    }
    return Unit
}
