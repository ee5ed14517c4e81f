/*
 * Shows a vertical pager of stories for the page described by PageInitParam, backed by a
 * StoryListViewModel whose state flows are collected into Compose state. While the collected story
 * list is null or empty only a centered loading icon is drawn; once it has items, pageData feeds
 * VerticalStoryPlayer, which sits inside a pull-to-refresh container and an overscroll wrapper.
 * Player callbacks lead back into the view model (loadMore, refresh, handleStoryRefresh,
 * handleCommentAvatarClicked) and set three visibility flags that turn off overscroll and hide the
 * back button. The top-level functions after the composable perform single callback actions as
 * plain functions that return Unit typed as Any.
 */
package app.storylist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import app.dialog.DialogController
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import host.ActivityLocals
import app.analytics2.rememberPageTracker
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.R
import theme.AppTheme
import app.bridge.PageInitParam
import theme.widget.liquidGlassStyle
import app.locale.LocaleStrings
import logging.AppLogger
import app.main.MainViewModels
import app.media.dubbing.DubbingPlaybackViewModel
import overscroll.DragDirection
import overscroll.OverScrollWrapper
import app.pager.rememberPagerScrollManager
import app.story.feed.VerticalStoryPlayer
import icons.AppIcons
import dimens.AddStoryDimens as Dimens
import app.brinonex.HomeTab
import app.brinonex.FeedsReportContext
import app.brinonex.PageData
import app.brinonex.BrinoNexBottomParams
import app.brinonex.BrinoNexConfig
import app.theme.AppThemeScreen
import app.theme.darkThemeConfig
import ui.toast.ToastUtils
import app.ui.ScreenOn
import app.ui.debounceClick
import app.compose.widget.LoadingIcon
import app.compose.widget.PagerPullToRefreshContainer
import app.capture.MultiActionSuspendLambda
import app.moment.feed.SuspendActionLambda
import app.ui.DelayedStateTask
import kotlinx.coroutines.CoroutineScope
import kotlin.math.max
import kotlinx.coroutines.launch

/**
 * Used only by the back-button click log; the load-more logs pass their own literal tag.
 */
private const val TAG = "StoryListScreen"

// ==========================================================
// Story list pager screen
// ==========================================================
@Composable
fun StoryListScreen(initParams: PageInitParam) {
    // The page name goes to the tracker as its first argument, and initParams.source as its
    // second.
    val source = initParams.pageName
    // May be negative: the pager gets the clamped targetIndex, while the raw value is still passed
    // to the player as selectedIndex and used as an effect key.
    val initialIndex = initParams.index

    // Set the analytics page name
    rememberPageTracker(source, initParams.source)

    // Create ViewModels
    val viewModel: StoryListViewModel = viewModel(
        factory = StoryListViewModel.Factory(initParams.viewModel)
    )
    // remember without keys reads the state's value once, so a later change to
    // viewModel.musicViewModel does not reach this screen's player.
    val musicViewModel = remember {
        viewModel.musicViewModel.value
    }
    // No factory is given, so this view model comes from the default factory of the current
    // ViewModelStoreOwner.
    val dubbingViewModel: DubbingPlaybackViewModel = viewModel()

    // Activity
    val activity = ActivityLocals.currentHostActivity()

    // Coordinator
    val coordinator = remember {
        // Read from MainViewModels once and kept for the whole composition; it is handed to every
        // page's UserFeedCallbacks.
        MainViewModels.libraryViewModel
    }

    // Profile coordinator
    val profileViewModel = remember {
        MainViewModels.profileViewModel
    }

    // Screenshot flag
    val shouldUseScreenshot = remember {
        // The config is read once; the result becomes BrinoNexConfig.enableScreenshot.
        ConfigHelper.isScreenshotEnabled()
    }

    // Keep screen on
    ScreenOn()

    // Collect state flows.
    val storyList by viewModel.stories.collectAsState()
    // userInfo is passed as the refresh container's refreshing flag.
    val userInfo by viewModel.userInfo.collectAsState()
    // Used as a Boolean: while it is true, load-more overscroll is disabled and the upward "no
    // more content" toast is not shown.
    val actionCounts by viewModel.counts.collectAsState()
    // Becomes pageData.hasMore and, through hasMoreState, the value the load-more effect and page
    // callbacks read.
    val followState by viewModel.follow.collectAsState()
    val requestStatus by viewModel.status.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    // Set back to false whenever the list size or the current page changes, and passed to the
    // player.
    var isRefreshing by remember { mutableStateOf(false) }
    // rememberSaveable keeps this across recreation. It records that the one-time scroll to
    // targetIndex has run, so a restored screen does not jump back to the start index.
    var hasError by rememberSaveable { mutableStateOf(false) }
    // For example, an initial index of -1 gives page 0, and 5 stays 5.
    val targetIndex = max(0, initialIndex)

    // Build the pager data model.
    val pageData = remember(storyList, actionCounts, followState) {
        // Rebuilt whenever the list, counts or follow value changes; a null list becomes an empty
        // one, and loadMoreFailed is always false here.
        PageData(
            storyList = storyList.orEmpty(),
            hasMore = followState,
            loadMoreFailed = false
        )
    }

    // The pageCount lambda reads pageData on every call, so the pager follows each rebuilt model.
    // initialPage applies only when the state is first created, usually before any stories arrive,
    // which is why the list-size effect below scrolls again.
    val pagerState = rememberPagerState(
        initialPage = targetIndex,
        pageCount = { pageData.pageCount }
    )
    // The same manager goes to the player as scrollState and to every page's callbacks.
    val pagerScrollManager = rememberPagerScrollManager()

    // React to page changes inside the viewer.
    LaunchedEffect(pagerState.currentPage, initialIndex) {
        (SuspendActionLambda(pagerState, viewModel, null, 1) as suspend CoroutineScope.() -> Unit).invoke(this)
    }

    // Tracker arguments used on the feed-report path.
    val trackerParam = remember {
        // Remembered without keys: the source is always "click", and the extras provider is taken
        // from the first initParams.
        FeedsReportContext(
            source = "click",
            reportAddOntoExtra = initParams.extrasProvider
        )
    }

    // Set by the player's onFirstVisible callback. This flag, the overlay flag and the dialog flag
    // each turn off both overscroll modes while true.
    var showExtraOptionsBottomSheet by remember { mutableStateOf(false) }

    // Set by onStateChanged; together with the sheet flag it also hides the back button.
    var showSensitiveContentOverlay by remember { mutableStateOf(false) }
    // Set by onBlockChanged; it blocks overscroll but does not hide the back button.
    var showReportDialog by remember { mutableStateOf(false) }

    // Initialize the ViewModel.
    LaunchedEffect(Unit) {
        // The Unit key means this runs once each time the screen enters composition, not on
        // recomposition.
        StoryListInitEffect(viewModel, activity).invoke(this)
    }

    // Handle the first page load: a loaded list that is empty goes back.
    val storyListState = rememberUpdatedState(storyList)
    // Restarted on every new list value. rememberUpdatedState lets the running effect read the
    // newest list, not the one captured at launch.
    LaunchedEffect(storyList) {
        (SuspendActionLambda(viewModel, storyListState, null, 2) as suspend CoroutineScope.() -> Unit).invoke(this)
    }

    // Apply the dark theme.
    val actualThemeConfig = darkThemeConfig()

    // Everything below, including the loading cover and the back button, is drawn under the dark
    // theme config.
    AppThemeScreen(themeConfig = actualThemeConfig) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Copying the delegated property into a local val lets isNullOrEmpty smart-cast it, so
            // stories.size and the non-null list can be used below.
            val stories = storyList
            // Pager content
            if (!stories.isNullOrEmpty()) {
                // Report page changes to the ViewModel: the last two pages ask for more while the
                // list has more.
                val hasMoreState = rememberUpdatedState(followState)
                LaunchedEffect(pagerState.currentPage, stories.size, actionCounts) {
                    // Runs only while the list is non-empty. It is re-keyed on actionCounts so a load
                    // that ends on one of those pages is followed by the next.
                    (MultiActionSuspendLambda(pagerState, stories, viewModel, hasMoreState, null, 11) as suspend CoroutineScope.() -> Unit).invoke(this)
                }

                // Restore the initial page once the list is available.
                LaunchedEffect(stories.size) {
                    // If the list size changes while scrollToPage is suspended, the effect is
                    // cancelled before the flag is set, and the restarted effect tries the scroll
                    // again.
                    if (!hasError) {
                        // Uses the clamped index, for example page 5 when the screen was opened at
                        // 5, once there are pages to scroll to.
                        pagerState.scrollToPage(targetIndex)
                        hasError = true
                    }
                    // Runs on every size change, including each page added by a load-more.
                    isRefreshing = false
                }

                // Reset the refreshing flag on page change.
                LaunchedEffect(pagerState.currentPage) {
                    // Any settled page change also clears the flag.
                    isRefreshing = false
                }

                // Per-page callbacks handed to the player's cards.
                val scrollingState = remember { mutableStateOf(false) }
                // A page change ends the programmatic-scroll marker the callbacks set, 100 ms later.
                LaunchedEffect(pagerState.currentPage, block = DelayedStateTask(scrollingState, null, 6) as suspend CoroutineScope.() -> Unit)
                // Keyed on the list instance, so callbacks always see the current stories. Each
                // call of the lambda builds a new UserFeedCallbacks for that page index, which the
                // player receives as avatarViewModelProvider.
                val pageActions: (Int) -> DialogController = remember(stories) {
                    { page ->
                        UserFeedCallbacks(
                            pagerScrollManager, pagerState, coroutineScope, scrollingState, stories, hasMoreState,
                            viewModel, coordinator, profileViewModel, initParams, page
                        )
                    }
                }

                // Keep bottom content params stable.
                val bottomContentParams = remember {
                    // Remembered without keys, so the 49 dp footer and its content lambda stay the
                    // same instance across recompositions.
                    BrinoNexBottomParams(
                        bottomHeight = 49.dp,
                        bottomContent = StoryListLambdas.lambda_feedBottomFooterContent
                    )
                }

                // Pull-to-refresh container
                PagerPullToRefreshContainer(
                    modifier = Modifier.fillMaxSize(),
                    enabled = false,
                    refreshing = userInfo,
                    onRefresh = {
                    },
                    onReset = {
                        AppLogger.log("UserFeedScreen", "手动触发loadMore")
                        viewModel.loadMore()
                    },
                    pagerState = pagerState,
                    index = stories.size,
                    onPull = { distance ->
                    },
                    content = {
                        val overScrollEnabled = !showExtraOptionsBottomSheet &&
                            !showSensitiveContentOverlay &&
                            !showReportDialog
                        val loadMoreOverScrollEnabled = !actionCounts &&
                            !showExtraOptionsBottomSheet &&
                            !showSensitiveContentOverlay &&
                            !showReportDialog

                        OverScrollWrapper(
                            pagerState,
                            true,
                            overScrollEnabled,
                            loadMoreOverScrollEnabled,
                            200f,
                            3f,
                            onOverScroll = { _, _, dragDirection ->
                                when (dragDirection) {
                                    // Pulling down past the first page always shows the toast.
                                    DragDirection.DOWN ->
                                        ToastUtils.shortToast(LocaleStrings.getString(R.string.home_no_more_content))
                                    // Pulling up past the last page shows the toast only while
                                    // actionCounts is false; otherwise the gesture is left to the
                                    // load-more path.
                                    DragDirection.UP ->
                                        if (!actionCounts) {
                                            ToastUtils.shortToast(LocaleStrings.getString(R.string.home_no_more_content))
                                        }
                                }
                            }
                        ) {
                            // Main story pager
                            val brinoNexConfig = remember {
                                // Remembered without keys, so the tab, page names, extras and
                                // screenshot flag are fixed at the first composition of this pager
                                // branch.
                                BrinoNexConfig(
                                    HomeTab.USER_FEED,
                                    initParams.source,
                                    initParams.pageName,
                                    initParams.innerPageName,
                                    sourceExtras = initParams.extras,
                                    bottomContentParams = bottomContentParams,
                                    enableScreenshot = shouldUseScreenshot
                                )
                            }

                            // The player reports sheet, overlay and dialog visibility back into
                            // this screen's flags, and asks for more or for a refresh through the
                            // view model.
                            VerticalStoryPlayer(
                                modifier = Modifier.fillMaxSize(),
                                brinoNexConfig = brinoNexConfig,
                                feedsReportContext = trackerParam,
                                dubbingViewModel = dubbingViewModel,
                                appBootstrap = musicViewModel,
                                pageData = pageData,
                                pagerState = pagerState,
                                avatarViewModelProvider = pageActions,
                                selectedIndex = initialIndex,
                                isFeedVisible = true,
                                isRefreshing = isRefreshing,
                                scrollState = pagerScrollManager,
                                onPageBaseStory = { (story, needSkip) ->
                                    viewModel.handleStoryRefresh(story, needSkip)
                                },
                                onFirstVisible = { showExtraOptionsBottomSheet = it },
                                onStateChanged = { showSensitiveContentOverlay = it },
                                onCommentAvatarClicked = { param ->
                                    viewModel.handleCommentAvatarClicked(initParams.source, param)
                                },
                                onBlockChanged = { showReportDialog = it },
                                errorMessage = null,
                                onLoadMore = {
                                    viewModel.loadMore()
                                },
                                onRefresh = {
                                    viewModel.refresh()
                                }
                            )
                        }
                    }
                )

            } else {
                // Loading cover
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Shown whenever the collected list is null or empty, including after a loaded
                    // list turns out to be empty.
                    LoadingIcon(color = AppTheme.colors.primary)
                }
            }

            // 顶部返回按钮（独立于 Pager，始终固定在左上角）
            // 更多选项面板或敏感内容遮罩显示时隐藏
            if (!showExtraOptionsBottomSheet && !showSensitiveContentOverlay) {
                // Drawn after the pager inside the Box, so it sits on top of the stories; the
                // report dialog flag does not hide it.
                Box(
                    modifier = Modifier.statusBarsPadding().fillMaxWidth().height(Dimens.topBarHeight),
                    contentAlignment = Alignment.Center
                ) {
                    // Modifier order matters: size(36.dp) sets the glass, clickable area, and the
                    // inner padding(8.dp) leaves 20 dp for the icon itself.
                    Image(
                        painter = painterResource(AppIcons.back),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .size(36.dp)
                            .liquidGlassStyle()
                            .debounceClick(onClick = {
                                AppLogger.log(TAG, "Back button clicked")
                                viewModel.handleBackEvent()
                            })
                            .padding(8.dp)
                            .align(Alignment.CenterStart)
                    )
                }
            }
        }
    }
}

/** The story list pager's page count. */
fun getCurrentIndex(pageData: PageData): Int = pageData.pageCount

/** The back button: the list's back handler runs. */
internal fun onBackClicked(viewModel: StoryListViewModel): Any {
    // Does the same as the screen's back button, but without the click log.
    viewModel.handleBackEvent()
    return Unit
}

/** The pull distance of the list's refresh container, which the list does not follow. */
fun onPullDistanceChanged(distance: Float): Any = Unit

/** The pull past the last story: the next page is asked for. */
internal fun onLoadMoreStories(viewModel: StoryListViewModel): Any {
    // Does the same as the refresh container's onReset callback in the composable.
    AppLogger.log("UserFeedScreen", "手动触发loadMore")
    viewModel.loadMore()
    return Unit
}

/**
 * Asks the view model for a full refresh, like the player's onRefresh callback.
 */
internal fun refreshStories(viewModel: StoryListViewModel): Any {
    viewModel.refresh()
    return Unit
}

/** The pager nears the end of the list: the next page is asked for. */
internal fun onLoadMoreRequested(viewModel: StoryListViewModel): Any {
    // Does the same as the player's onLoadMore callback, without a log line.
    viewModel.loadMore()
    return Unit
}
/** The story list's overlay, dialog and sheet flags. */
fun setOverlayVisible(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    // Writes the given value to the state, which recomposes anything that reads it.
    state.value = value
    return Unit
}

/**
 * Does exactly what setOverlayVisible does; only the name differs.
 */
fun setDialogVisible(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    state.value = value
    return Unit
}

/**
 * Also identical to setOverlayVisible.
 */
fun setSheetVisible(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    state.value = value
    return Unit
}

/** The player's story refresh (the story and whether it was removed): the list's handler runs. */
fun onStoryRefreshed(viewModel: StoryListViewModel, pair: Pair<*, *>): Any {
    // The pair is destructured in the order the player's onPageBaseStory callback sends it: the
    // story first, then the skip flag.
    val (story, needSkip) = pair
    // Both casts throw if the first element is not a BaseStory or the second is not a non-null
    // Boolean.
    viewModel.handleStoryRefresh(story as com.callelor.moment.common.bean.user.BaseStory, needSkip as Boolean)
    return Unit
}
