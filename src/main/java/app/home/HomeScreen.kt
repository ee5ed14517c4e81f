/*
 * Shows the home story feed as a vertical pager. It collects the feed view model's flows into
 * state and builds PageData from the stories and load flags. It wraps VerticalStoryPlayer in a
 * pull-to-refresh container, with a search button and a processing indicator drawn on top while no
 * panel is open. A DisposableEffect registers a lifecycle observer: a stop records the background
 * time, and a resume either refreshes the feed or applies a pending insert. Two scroll-target
 * flows are handled by effects that move the pager and then clear the target. The top-level
 * functions below repeat the screen's lambdas as standalone calls that return Unit.
 */
package app.home

import android.os.SystemClock
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.R
import app.analytics2.rememberPageTracker
import app.story.feed.VerticalStoryPlayer
import app.ui.MonitorLifecycle
import app.ui.ScreenOn
import app.ui.debounceClick
import app.ui.debugTestTag
import app.feed.gesture.StoryProcessingIndicator
import app.compose.widget.PagerPullToRefreshContainer
import app.common.adapters.MainTabScreen
import app.main.MainViewModels
import app.pager.rememberPagerScrollManager
import dimens.AddStoryDimens as HomeDimens
import logging.DebugSettings.isDebug
import app.brinonex.HomeTab
import app.brinonex.PageData
import app.brinonex.BrinoNexBottomParams
import app.brinonex.BrinoNexConfig
import navigation.HomeKey
import logging.AppLogger
import kotlinx.coroutines.flow.update
import feed.getAutoPlayDuration
import feed.getBackgroundRefreshTime
import app.bridge.UserSessionParam
import com.callelor.moment.common.bean.user.BaseStory
import kotlinx.coroutines.launch

/**
 * Log tag for this screen; the lifecycle and story-refresh logs below use "HomeViewModel" instead.
 */
private const val TAG = "HomeScreen"

@Composable
fun HomeScreen(
    navKey: HomeKey,
    onNavigateToSearchScreen: (String) -> Unit
) {
    // Registers this page with the tracker under the "feed" name and the navigation source.
    rememberPageTracker("feed", navKey.source)

    // Each remember has no keys, so every view model is fetched from MainViewModels once and kept
    // for as long as this composable stays in composition.
    val homeFeedViewModel = remember {
        MainViewModels.getLibraryViewModel()
    }
    // The label keys the BrinoNexConfig remember below, so a new label rebuilds the player config.
    val intentLabel by homeFeedViewModel.debugLabelStateFlow.collectAsState()
    val userProfileViewModel = remember {
        MainViewModels.getMineProfileViewModel()
    }

    val mainViewModel = remember {
        MainViewModels.getProgressViewModel()
    }

    val profileViewModel = remember {
        MainViewModels.getProfileViewModel()
    }

    // Scope tied to this composition; the animated scroll is launched on it and it is handed to
    // every page's callbacks.
    val coroutineScope = rememberCoroutineScope()

    // Read once, when the screen first composes; a later config change is not picked up here.
    val imageFeatureEnabled = remember {
        ConfigHelper.isScreenshotEnabled()
    }

    ScreenOn()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner: if a different LifecycleOwner arrives, the returned handle removes the
    // old observer before a new one is registered.
    DisposableEffect(lifecycleOwner) {
        registerLifecycleObserver(lifecycleOwner, homeFeedViewModel, this)
    }

    val generationState by mainViewModel.generationProgressFlow.collectAsState()
    // The State object is kept alongside the delegated value because HomeStoryCallbacks receives
    // storiesState and feedUiState. When it reads them later it sees the current list and load
    // state, not the values from the composition that created it.
    val storiesState = homeFeedViewModel.storiesStateFlow.collectAsState()
    val stories by storiesState
    val feedUiState = homeFeedViewModel.loadStateFlow.collectAsState()
    val feedScreenUiStateValue by feedUiState
    val greenRedEnvelopeInfo by homeFeedViewModel.reportContextStateFlow.collectAsState()
    val appendInfo by homeFeedViewModel.targetScrollIndexStateFlow.collectAsState()
    val appendResult by homeFeedViewModel.immediateScrollIndexStateFlow.collectAsState()

    // These two flags are set by the player's onFirstVisible and onStateChanged. Either one
    // disables pull-to-refresh and hides the search button and indicator.
    var isCommentPanelShown by remember { mutableStateOf(false) }
    var isSharePanelShown by remember { mutableStateOf(false) }

    // header 高度
    var headerHeight by remember { mutableStateOf<Dp?>(null) }

    // Set through onBlockChanged; it disables pull-to-refresh but, unlike the panel flags, leaves
    // the top overlay visible.
    var isImmersiveMode by remember { mutableStateOf(false) }

    // On each visibility change, playbackEnabledFlow is re-read from playbackSettings. When the
    // screen is destroyed, the view model's onLeaveScreen runs.
    MonitorLifecycle(
        onVisibilityChanged = { _ ->
            homeFeedViewModel.playbackEnabledFlow.update { homeFeedViewModel.playbackSettings.isEnabled() }
        },
        onDestroy = {
            homeFeedViewModel.onLeaveScreen()
        }
    )

    // The Unit key makes this run once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        homeFeedViewModel.initLoadFeedIfNeeded()
    }

    // coerceIn throws when min > max, so the empty list is handled first. For example, a saved
    // index of 7 with 5 stories gives page 4. This value is used only when the pager state is
    // first created.
    val initialPage = if (stories.isEmpty()) {
        0
    } else {
        homeFeedViewModel.curSelectedIndex.coerceIn(0, stories.size - 1)
    }

    // PageData is rebuilt only when the list, loadMoreFailed or manualHasNext change. Changes to
    // other load-state fields, such as isRefreshing, reuse the same instance.
    val feedScreenUiState = remember(stories, feedScreenUiStateValue.loadMoreFailed, feedScreenUiStateValue.manualHasNext) {
        PageData(
            storyList = stories,
            hasMore = feedScreenUiStateValue.manualHasNext,
            loadMoreFailed = feedScreenUiStateValue.loadMoreFailed
        )
    }

    // The page count comes from PageData.pageCount rather than stories.size, so the pager can hold
    // a page index with no story behind it.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { feedScreenUiState.pageCount }
    )

    val pagerScrollUtils = rememberPagerScrollManager()

    // 使用 LaunchedEffect 监听页面变化
    LaunchedEffect(pagerState.currentPage) {
        val currentPage = pagerState.currentPage
        // Page indexes at or past the story count are skipped, so the selected index and load-more
        // check only see real stories.
        if (currentPage < stories.size) {
            // 更新当前选中位置，并检查是否需要加载更多
            homeFeedViewModel.updateCurSelectedIndex(currentPage)
            homeFeedViewModel.checkAndLoadMore(stories, currentPage)
        }
    }

    // 监听 isLoadingMore 变化
    LaunchedEffect(feedScreenUiStateValue.isLoadingMore) {
        // Only logs the loading flag; nothing else depends on this effect.
        AppLogger.d(TAG, "isLoadingMore=${feedScreenUiStateValue.isLoadingMore}")
    }

    MainTabScreen(true) {
        // 使用Box包裹以便显示处理中指示器
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Held as a MutableState object so the page callbacks can write it through their
            // setter lambda, not only this composable.
            val isAutoScrollingState = remember { mutableStateOf(false) }
            var isAutoScrolling by isAutoScrollingState

            // 用户切换页面后，程序滚动标记复位
            LaunchedEffect(pagerState.currentPage) {
                // currentPage also changes while a programmatic scroll passes through pages. The
                // flag therefore stays true only until the page index first moves.
                isAutoScrolling = false
            }

            // 平滑滚动到目标位置
            LaunchedEffect(appendInfo) {
                // A null target does nothing. A target on another page is animated to. The current
                // page is jumped to. An out-of-range target is only cleared. With 10 stories on
                // page 3: a target of 6 animates, 3 jumps, and 12 is just cleared.
                val target = appendInfo ?: return@LaunchedEffect
                if (target in stories.indices && target != pagerState.currentPage) {
                    isAutoScrolling = true
                    // Launched on the outer scope instead of awaited, so the clear below runs at
                    // once. A new target that restarts this effect does not cancel the running
                    // animation.
                    coroutineScope.launch {
                        pagerScrollUtils.animateScrollToPage(pagerState, target)
                    }
                } else if (target in stories.indices) {
                    // The keyed pager's page is still the one before the list changed: a story re-inserted from above
                    // moves the shown one up only at the next layout, so the target is jumped to (no change when shown).
                    pagerState.scrollToPage(target)
                }
                // After it is handled the target is cleared, so setting the same index again later
                // changes this effect's key and runs it again.
                homeFeedViewModel.clearTargetScrollIndex()
            }

            // 立即跳转到目标位置
            LaunchedEffect(appendResult) {
                // Unlike the target above, this jumps without animation even when already on that
                // page. An out-of-range index is dropped but still cleared.
                val target = appendResult ?: return@LaunchedEffect
                if (target in stories.indices) {
                    isAutoScrolling = true
                    pagerState.scrollToPage(target)
                }
                homeFeedViewModel.clearImmediateScrollIndex()
            }

            // Built once and ignores the page index, so every page gets callbacks over the same
            // pager, scope and shared states.
            val storyCallbacksFactory = remember {
                { _: Int ->
                    HomeStoryCallbacks(
                        pagerState,
                        pagerScrollUtils,
                        coroutineScope,
                        isAutoScrollingState,
                        homeFeedViewModel,
                        storiesState,
                        feedUiState,
                        userProfileViewModel,
                        profileViewModel
                    )
                }
            }

            var pullOffset by remember { mutableFloatStateOf(0f) }

            // Pull-to-refresh is enabled only with both panels closed, immersive mode off and at
            // least one story loaded. The last callback clears shouldTriggerRefreshAnimation with
            // copy, keeping the other load-state fields.
            PagerPullToRefreshContainer(
                Modifier.fillMaxSize(),
                !isCommentPanelShown && !isSharePanelShown && !isImmersiveMode && stories.isNotEmpty(),
                feedScreenUiStateValue.isRefreshing,
                feedScreenUiStateValue.showRefreshTip,
                feedScreenUiStateValue.isLoadingMore,
                {
                    // A refresh requested from the tab is logged as "home_refresh"; a user pull is
                    // logged as "pull_refresh".
                    if (feedScreenUiStateValue.isTabRefreshRequested) {
                        homeFeedViewModel.refreshData("home_refresh")
                    } else {
                        homeFeedViewModel.refreshData("pull_refresh")
                    }
                },
                {
                    homeFeedViewModel.loadMore("pull", false)
                },
                pagerState,
                stories.size,
                { pullOffset = it },
                feedScreenUiStateValue.isTabRefreshRequested,
                {
                    homeFeedViewModel.mutableLoadStateFlow.update { it.copy(shouldTriggerRefreshAnimation = false) }
                }
            ) {
                // Fixed 49.dp bottom inset, remembered so the config's remember sees the same
                // instance.
                val bottomParams = remember { BrinoNexBottomParams(49.dp) }
                // The entry's value is in seconds and defaults to 5 without an entry, with a floor
                // of 1. A null entry gives 5000 ms, 0 gives 1000 ms and 8 gives 8000 ms. It is
                // recomputed on each recomposition and returned by onDurationProvider.
                val autoPlayDurationMs =
                    (homeFeedViewModel.pendingEntry?.getAutoPlayDuration() ?: 5).coerceAtLeast(1) * 1000L
                // Only the label is a key: bottomParams and imageFeatureEnabled never change after
                // the first composition.
                val config = remember(intentLabel) {
                    BrinoNexConfig(
                        HomeTab.HOME,
                        "feed",
                        "feed",
                        "feed",
                        showDebugLabel = intentLabel,
                        bottomParams = bottomParams,
                        isScreenshotEnabled = imageFeatureEnabled
                    )
                }
                // The two panel callbacks each set a local flag and the matching overlay loading
                // state on the progress view model, then call updateCombined. onPlaybackEnded adds
                // one to the play count. onRefresh clears the error flag before retrying.
                VerticalStoryPlayer(
                    modifier = Modifier.fillMaxSize(),
                    brinoNexConfig = config,
                    feedsReportContext = greenRedEnvelopeInfo,
                    pageData = feedScreenUiState,
                    pagerState = pagerState,
                    avatarViewModelProvider = storyCallbacksFactory,
                    isFeedVisible = true,
                    scrollState = pagerScrollUtils,
                    onPageBaseStory = { storyAndDeleted -> handleStoryRefresh(homeFeedViewModel, storyAndDeleted) },
                    onFirstVisible = { visible ->
                        isCommentPanelShown = visible
                        val overlayState = MainViewModels.getProgressViewModel().overlayState
                        overlayState.feedLoading.value = visible
                        overlayState.updateCombined()
                    },
                    onStateChanged = { visible ->
                        isSharePanelShown = visible
                        val overlayState = MainViewModels.getProgressViewModel().overlayState
                        overlayState.searchLoading.value = visible
                        overlayState.updateCombined()
                    },
                    onCommentAvatarClicked = { params ->
                        homeFeedViewModel.handleUserAvatarClick(params, true)
                    },
                    onDurationProvider = { _, _ -> autoPlayDurationMs },
                    onMarginChanged = { headerHeight = it },
                    onPlaybackEnded = {
                        homeFeedViewModel.playCountFlow.update { homeFeedViewModel.playCount + 1 }
                    },
                    onBlockChanged = { isImmersiveMode = it },
                    isRefreshing = feedScreenUiStateValue.isRefresh,
                    errorMessage = feedScreenUiStateValue.errorMessage,
                    onLoadMore = {
                        homeFeedViewModel.loadMore("pull", false)
                    },
                    onRefresh = {
                        homeFeedViewModel.hasLoadError = false
                        homeFeedViewModel.retryLoad()
                    }
                )
            }
            // Hidden while the comment or share panel is open; immersive mode does not hide it.
            if (!isCommentPanelShown && !isSharePanelShown) {
                // 图标位于右上角状态栏下方
                Row(
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(end = 8.dp)
                        .wrapContentWidth()
                        .height(HomeDimens.topBarHeight)
                        .align(Alignment.TopEnd),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 7.dp padding is applied inside the 44.dp size, leaving 30.dp for the
                    // icon within a 44.dp touch area. There is no content description.
                    Image(
                        painterResource(R.drawable.home_icon_home_search),
                        null,
                        Modifier
                            .debugTestTag("feeds_search_button")
                            .debounceClick {
                                onNavigateToSearchScreen("feed")
                            }
                            .size(44.dp)
                            .padding(7.dp)
                    )
                }

                // 处理中指示器，手势滑动时自动隐藏
                StoryProcessingIndicator(
                    Modifier.align(Alignment.BottomEnd),
                    headerHeight,
                    generationState,
                    onClick = {
                        AppLogger.d(TAG, "StoryProcessingIndicator dismissed by gesture")
                        val progressViewModel = MainViewModels.getProgressViewModel()
                        val showIndicatorFlow = progressViewModel.showProcessingIndicatorFlow
                        if (showIndicatorFlow.value && progressViewModel.processingStoryFlow.value != null) {
                            // Runs only while the indicator is flagged as shown and a processing
                            // story exists. The job is cancelled before the indicator is hidden
                            // and the view model is told it was dismissed.
                            progressViewModel.processingJob?.cancel()
                            showIndicatorFlow.value = false
                            progressViewModel.onProcessingIndicatorDismissed()
                        }
                    }
                )

            }
        }
    }

}


/**
 * The home feed's lifecycle: a stop records the background time, a resume refreshes the feed when
 * it was away longer than the refresh interval. The returned handle removes the observer.
 */
fun registerLifecycleObserver(
    lifecycleOwner: LifecycleOwner,
    homeFeedViewModel: HomeFeedViewModel,
    scope: DisposableEffectScope,
): DisposableEffectResult = with(scope) {
    // Only stop and resume are handled; every other event falls through to the empty branch.
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                AppLogger.d(TAG, "HomeScreen ON_STOP -> 记录退后台时间")
                homeFeedViewModel.recordBackgroundTime()
            }
            Lifecycle.Event.ON_RESUME -> {
                AppLogger.d(TAG, "HomeScreen ON_START -> 检查自动刷新")
                homeFeedViewModel.inBackground = true
                // While a comment panel is open, the automatic refresh is skipped. Any pending
                // insert is still applied and cleared before returning.
                if (homeFeedViewModel.activeCommentStoryId != null) {
                    AppLogger.d("HomeViewModel", "checkAndRefreshOnForeground: 评论面板展示中，跳过自动刷新")
                    val pending = homeFeedViewModel.pendingInsert
                    if (pending != null) {
                        homeFeedViewModel.insertStoryAndMaybeShowShare(pending.story, pending.insertIndex, pending.showShare)
                    }
                    homeFeedViewModel.pendingInsert = null
                    return@LifecycleEventObserver
                }

                // The interval is in minutes, defaulting to 60, which gives 3,600,000 ms.
                // elapsedRealtime counts time asleep and ignores wall-clock changes.
                val refreshIntervalMinutes = homeFeedViewModel.pendingEntry?.getBackgroundRefreshTime() ?: 60
                val refreshIntervalMs = refreshIntervalMinutes * 60 * 1000L
                val currentTime = SystemClock.elapsedRealtime()
                val timeSinceLastLoad = currentTime - homeFeedViewModel.lastQuitFeedTime

                AppLogger.d("HomeViewModel", "checkAndRefreshOnForeground: lastBackgroundTime=${homeFeedViewModel.lastQuitFeedTime}, timeSinceLastLoad=${timeSinceLastLoad}ms, threshold=${refreshIntervalMs}ms")

                // Zero means no stop time is recorded, so no refresh happens. For example, a stop
                // at 1,000,000 and a resume at 4,700,000 gives 3,700,000 > 3,600,000, so the feed
                // refreshes. Resetting to zero stops a second resume without a new stop from
                // refreshing again. pendingInsert is left untouched in this branch.
                if (homeFeedViewModel.lastQuitFeedTime > 0 && timeSinceLastLoad > refreshIntervalMs) {
                    AppLogger.d("HomeViewModel", "checkAndRefreshOnForeground: 超过刷新时间间隔，自动刷新")
                    homeFeedViewModel.refreshData("foreground_auto")
                    homeFeedViewModel.lastQuitFeedTime = 0L
                } else {
                    AppLogger.d("HomeViewModel", "checkAndRefreshOnForeground: 未超过刷新时间间隔，跳过刷新")
                    val pending = homeFeedViewModel.pendingInsert
                    if (pending != null) {
                        homeFeedViewModel.insertStoryAndMaybeShowShare(pending.story, pending.insertIndex, pending.showShare)
                    }
                    homeFeedViewModel.pendingInsert = null
                }
            }
            else -> {
                // ignore other events
            }
        }
    }

    // A LifecycleRegistry replays the events that bring a new observer up to the current state. If
    // the owner is already resumed, ON_RESUME runs here straight away.
    lifecycleOwner.lifecycle.addObserver(observer)
    // Returned as the effect's result; disposing it removes this observer.
    LifecycleObserverHandle(lifecycleOwner, observer)
}

/** The home pager's callbacks for a page: a [StoryInteractionListener] over the screen's shared states, marking programmatic scrolls in [isAutoScrollingState]. */
fun HomeStoryCallbacks(
    pagerState: androidx.compose.foundation.pager.PagerState,
    pagerScrollUtils: ui.pager.PagerScrollUtils,
    scope: kotlinx.coroutines.CoroutineScope,
    isAutoScrollingState: androidx.compose.runtime.MutableState<Boolean>,
    homeFeedViewModel: HomeFeedViewModel,
    storiesState: androidx.compose.runtime.State<List<*>>,
    loadState: androidx.compose.runtime.State<HomeUiState>,
    userProfileViewModel: app.profile.UserProfileViewModel,
    friendsViewModel: app.friends.FriendsViewModel,
): app.dialog.DialogController = StoryInteractionListener(
    pagerState, pagerScrollUtils, scope, { isAutoScrollingState.value = it }, homeFeedViewModel, storiesState, loadState, userProfileViewModel, friendsViewModel
)

/** A story played to its end: the play count goes up (HomeScreen's onPlaybackEnded, DispatchThunk case 0). */
fun incrementCounter(homeFeedViewModel: HomeFeedViewModel): Unit? {
    homeFeedViewModel.playCountFlow.update { homeFeedViewModel.playCount + 1 }
    // Always returns a non-null Unit, despite the nullable return type; the helpers below do the
    // same.
    return Unit
}

/** The pager was pulled down; a refresh started from the tab is logged under its own source name (DispatchThunk case 1). */
fun onPullRefreshTriggered(homeFeedViewModel: HomeFeedViewModel): Unit? {
    // Chooses the refresh source name from shouldTriggerRefreshAnimation.
    if (homeFeedViewModel.loadState.value.shouldTriggerRefreshAnimation) {
        homeFeedViewModel.refreshData("home_refresh")
    } else {
        homeFeedViewModel.refreshData("pull_refresh")
    }
    return Unit
}

/** The player's error page asks for the stories again: the error is cleared and the feed reloads (DispatchThunk case 2). */
fun resetStoryState(homeFeedViewModel: HomeFeedViewModel): Unit? {
    // The error flag is cleared first, so the retry starts with no error recorded.
    homeFeedViewModel.hasLoadError = false
    homeFeedViewModel.retryLoad()
    return Unit
}

/** A callback with nothing to do (DispatchThunk case 3). */
fun emptyAction(homeFeedViewModel: HomeFeedViewModel): Unit? {
    // Ignores its argument.
    return Unit
}

/** The pager was pulled up at its end: the next page loads (DispatchThunk case 4). */
fun onPullRefreshStarted(homeFeedViewModel: HomeFeedViewModel): Unit? {
    homeFeedViewModel.loadMoreData(via = "pull")
    return Unit
}

/** Called once the tab refresh has been handled, so the request does not fire again (DispatchThunk case 5). */
fun resetLoadingFlags(homeFeedViewModel: HomeFeedViewModel): Unit? {
    // copy keeps every other load-state field and resets only this flag.
    homeFeedViewModel.loadState.update { it.copy(shouldTriggerRefreshAnimation = false) }
    return Unit
}

/** The feed pager's page count. */
fun getCurrentIndex(pageData: PageData): Int = pageData.pageCount

/** The story player hands back a refreshed story (HomeScreen's onPageBaseStory, DispatchFunction1 case 2): a deleted one leaves the feed, another replaces its copy in the list. */
fun handleStoryRefresh(homeFeedViewModel: HomeFeedViewModel, storyAndDeleted: Pair<BaseStory?, Boolean>): Unit? {
    val (story, isDeleted) = storyAndDeleted
    // A null story is ignored and the function still returns Unit.
    if (story != null) {
        if (!isDeleted) {
            val storiesFlow = homeFeedViewModel.mutableStoriesFlow
            // A new list is built rather than changing the flow's list in place, so collectors of
            // the stories flow receive a changed value.
            val list = storiesFlow.value.toMutableList()
            // Matches the first item with the same storyId; -1 means the story is no longer in the
            // feed, and the refresh is only logged.
            val index = list.indexOfFirst { it.story.storyId == story.storyId }
            if (index != -1) {
                val item = list[index]
                // In debug builds, the existing item's debugLabel replaces the one on the
                // refreshed story.
                val refreshedStory = if (isDebug()) {
                    // 调试包保留原有的调试标签
                    story.copy(debugLabel = list[index].story.debugLabel)
                } else {
                    story
                }
                // copy swaps only the story and keeps the item's other fields.
                list[index] = item.copy(story = refreshedStory)
                storiesFlow.update { list }
                AppLogger.d("HomeViewModel", "handleStoryRefresh: 更新故事 storyId=${story.storyId}")
            } else {
                AppLogger.d("HomeViewModel", "handleStoryRefresh: 未找到要更新的故事 storyId=${story.storyId}")
            }
        } else {
            // Removed by id whether or not the list holds it.
            homeFeedViewModel.removeStory(story.storyId)
            AppLogger.d("HomeViewModel", "handleStoryRefresh: 删除故事 storyId=${story.storyId}")
        }
    }
    return Unit
}

/** A commenter's avatar in the comment panel (DispatchFunction1 case 0): their page opens. */
fun applyPageParams(homeFeedViewModel: HomeFeedViewModel, params: UserSessionParam): Unit? {
    homeFeedViewModel.handleUserAvatarClick(params, true)
    return Unit
}

/** The home screen's visibility changed (DispatchFunction1 case 1): the debug labels follow the recommend debug flag. */
fun updateBooleanFlow(homeFeedViewModel: HomeFeedViewModel, visible: Boolean): Unit? {
    // The visible argument is ignored. playbackEnabledFlow is re-read from playbackSettings, as
    // the screen's onVisibilityChanged does.
    homeFeedViewModel.playbackEnabledFlow.update { homeFeedViewModel.playbackSettings.isEnabled() }
    return Unit
}

/** The feed pager's key for a page: the screen's fixed key, whatever the page. */
@Suppress("UNUSED_PARAMETER")
fun constantKeyLong(key: Long, index: Int, item: app.brinonex.BrinoNexItem): Long = key

/** The pull on the pager, read through the screen's state: a refresh started from the tab is logged under its own source name (StateThunk case 1). */
fun refreshByPullSource(homeFeedViewModel: HomeFeedViewModel, loadState: androidx.compose.runtime.State<HomeUiState>): Any {
    // Same source choice as onPullRefreshTriggered, but the flag is read through the passed State.
    homeFeedViewModel.refreshData(if (loadState.value.shouldTriggerRefreshAnimation) "home_refresh" else "pull_refresh")
    return Unit
}

/** The home pager's callbacks for a page (PagerContentLambda case 1): the same for every page, over the screen's shared states. */
@Suppress("UNUSED_PARAMETER")
fun createTabContentArgs(
    pagerState: androidx.compose.foundation.pager.PagerState,
    pagerScrollUtils: ui.pager.PagerScrollUtils,
    scope: kotlinx.coroutines.CoroutineScope,
    autoScrolling: androidx.compose.runtime.MutableState<Boolean>,
    friendsViewModel: app.friends.FriendsViewModel,
    storiesState: androidx.compose.runtime.State<List<*>>,
    loadState: androidx.compose.runtime.State<HomeUiState>,
    userProfileViewModel: app.profile.UserProfileViewModel,
    homeFeedViewModel: HomeFeedViewModel,
    page: Int,
): app.dialog.DialogController = StoryInteractionListener(
    pagerState, pagerScrollUtils, scope, { autoScrolling.value = it }, homeFeedViewModel, storiesState, loadState, userProfileViewModel, friendsViewModel
)

/** The top bar's search button (ArgumentDispatchAction case 7). */
fun openFeedSearch(onNavigateToSearchScreen: (String) -> Unit): Any = onNavigateToSearchScreen("feed")

/** Sets the feed's first flag. */
fun setFeedFlagOne(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    // Writing a composition state makes its readers recompose.
    state.value = value
    return Unit
}

/** Sets the feed's refreshing state. */
fun setRefreshing(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    state.value = value
    return Unit
}

/** Shows or hides the search entry. */
fun setSearchVisible(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    state.value = value
    return Unit
}

/** The header was measured: [state] keeps its height. */
@JvmExposeBoxed
fun setHeaderHeight(state: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.Dp>, height: androidx.compose.ui.unit.Dp): Any {
    state.value = height
    return Unit
}
