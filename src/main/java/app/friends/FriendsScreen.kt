package app.friends

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.unit.Dp
import com.callelor.moment.common.utils.helper.ConfigHelper
import app.brinonex.BrinoNexItem
import app.main.MainViewModel
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics2.rememberPageTracker
import app.audiocache.UiHelpers
import chat.ui.FriendsSideEffectTask
import app.bridge.UserSessionParam
import app.brinonex.BrinoNexBottomParams
import app.brinonex.BrinoNexConfig
import app.brinonex.HomeTab
import app.brinonex.LoadState
import app.brinonex.PageData
import app.brinonex.FeedsReportContext
import com.callelor.moment.common.bean.user.BaseStory
import app.common.adapters.MainTabScreen
import app.compose.widget.PagerPullToRefreshContainer
import app.dialog.DialogController
import app.home.HomeFeedViewModel
import app.locale.LocaleStrings
import app.main.MainViewModels
import app.pager.rememberPagerScrollManager
import app.profile.UserProfileViewModel
import app.story.feed.VerticalStoryPlayer
import app.ui.MonitorLifecycle
import app.ui.DelayedStateTask
import app.ui.ScreenOn
import app.zendario.DispatchingFunction1
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.ui.debounceClick
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mrjb.LaunchedEffectBlock
import navigation.FriendsKey
import theme.AppTheme
import ui.pager.PagerScrollUtils
import mellazo.typing.ForwardingFunction1
import ui.toast.ToastUtils
import zendario.velronix.CreatorBackgroundCoroutine

/**
 * The friends tab: a vertical pager over the stories of the people the user follows, with pull to
 * refresh and paging near the end; the feed's first load runs when the screen is composed, and its
 * lifecycle observer ([friends.observeLifecycle]) notes when the app goes to the background.
 */
@Composable
fun FriendsScreen(navKey: FriendsKey) {
    rememberPageTracker("friends", navKey.source)

    val friendsViewModel = remember { MainViewModels.getProfileViewModel() }
    val homeFeedViewModel = remember { MainViewModels.getLibraryViewModel() }
    val userProfileViewModel = remember { MainViewModels.getMineProfileViewModel() }
    val coroutineScope = rememberCoroutineScope()
    val activity = LocalActivity.current

    ScreenOn()

    val storiesState = friendsViewModel.stories.collectAsState()
    val stories by storiesState
    val uiStateState = friendsViewModel.uiState.collectAsState()
    val uiState by uiStateState
    val reportContextState = friendsViewModel.selectedTab.collectAsState()
    val targetIndex by friendsViewModel.targetScrollIndex.collectAsState()
    val immediateIndexState = friendsViewModel.immediateScrollIndex.collectAsState()
    val immediateIndex by immediateIndexState
    val mainViewModel = remember { MainViewModels.getProgressViewModel() }
    val imageFeatureEnabled = remember { ConfigHelper.isScreenshotEnabled() }
    val commentPanelState = remember { mutableStateOf(false) }
    val sharePanelState = remember { mutableStateOf(false) }
    val immersiveState = remember { mutableStateOf(false) }
    val headerHeightState = remember { mutableStateOf<Dp?>(null) }
    val pullOffsetState = remember { mutableFloatStateOf(0f) }

    MonitorLifecycle(onDestroy = ActionThunk(friendsViewModel, 5) as () -> Unit)

    // The friends feed's lifecycle observer, removed when the owner changes or the screen leaves.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(
        lifecycleOwner,
        effect = DispatchingFunction1(14, lifecycleOwner, friendsViewModel) as DisposableEffectScope.() -> DisposableEffectResult
    )

    // The first load, and the main view model's new-post notice is cleared.
    LaunchedEffect(Unit, block = LaunchedEffectBlock(friendsViewModel, mainViewModel, null, 12) as suspend CoroutineScope.() -> Unit)

    val pageData = remember(stories, uiState.hasMore, uiState.isFullPageError) {
        PageData(storyList = stories, hasMore = uiState.hasMore, loadMoreFailed = uiState.isFullPageError)
    }
    val pagerState = rememberPagerState(
        initialPage = friendsViewModel.curSelectedIndex.coerceIn(0, (stories.size - 1).coerceAtLeast(0)),
        pageCount = PageDataThunk(pageData, 0) as () -> Int
    )
    val pagerScrollUtils = rememberPagerScrollManager()
    val isAutoScrollingState = remember { mutableStateOf(false) }

    // The selection follows the pager; near the end the next page is fetched quietly.
    LaunchedEffect(
        pagerState.currentPage,
        block = FriendsSideEffectTask(pagerState, friendsViewModel, homeFeedViewModel, storiesState, uiStateState, 3)
            as suspend CoroutineScope.() -> Unit
    )
    // A page change ends the programmatic-scroll marker, 100 ms later.
    LaunchedEffect(pagerState.currentPage, block = DelayedStateTask(isAutoScrollingState, null, 2) as suspend CoroutineScope.() -> Unit)

    LaunchedEffect(targetIndex) {
        val target = targetIndex ?: return@LaunchedEffect
        pagerScrollUtils.safeAnimateScrollToPage(pagerState, target, coroutineScope)
        friendsViewModel.clearTargetScrollIndex(target)
    }

    LaunchedEffect(immediateIndex) {
        CreatorBackgroundCoroutine().scrollToImmediateIndex(immediateIndexState, pagerState, friendsViewModel, storiesState, isAutoScrollingState)
    }

    MainTabScreen(true) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            val callbacksFactory = remember {
                PagerContentLambda(
                    pagerState, pagerScrollUtils, coroutineScope, isAutoScrollingState, friendsViewModel,
                    storiesState, uiStateState, userProfileViewModel, homeFeedViewModel
                ) as (Int) -> DialogController
            }
            val pagerContent = ScreenComposable(
                pagerState, reportContextState, commentPanelState, sharePanelState, immersiveState, homeFeedViewModel,
                pageData, callbacksFactory, pagerScrollUtils, friendsViewModel, mainViewModel, imageFeatureEnabled,
                storiesState, pullOffsetState, headerHeightState, uiStateState
            ) as @Composable () -> Unit
            pagerContent()
            // With no friends' stories the empty page offers a WeChat invite card.
            if (pageData.state == LoadState.EMPTY) {
                FriendsInviteButton(Modifier.align(Alignment.Center).padding(top = 200.dp), !uiState.isRefreshing) {
                    activity?.let { coroutineScope.launch { InviteShareLambda(friendsViewModel, it)() } }
                }
            }
        }
    }
}

/**
 * The friends pager with pull to refresh (ScreenComposable case 1); pulling is off while a panel
 * is open, in immersive mode or with no stories.
 */
@Composable
private fun FriendsPagerContent(
    pagerState: PagerState,
    reportContextState: State<FeedsReportContext>,
    commentPanelState: MutableState<Boolean>,
    sharePanelState: MutableState<Boolean>,
    immersiveState: MutableState<Boolean>,
    homeFeedViewModel: HomeFeedViewModel,
    pageData: PageData,
    callbacksFactory: (Int) -> DialogController,
    pagerScrollUtils: PagerScrollUtils,
    friendsViewModel: FriendsViewModel,
    mainViewModel: MainViewModel,
    imageFeatureEnabled: Boolean,
    storiesState: State<List<*>>,
    pullOffsetState: MutableFloatState,
    headerHeightState: MutableState<Dp?>,
    uiStateState: State<FriendsUiState>,
): Any {
    val uiState = uiStateState.value
    PagerPullToRefreshContainer(
        modifier = Modifier.fillMaxSize(),
        enabled = !commentPanelState.value && !sharePanelState.value && !immersiveState.value && storiesState.value.isNotEmpty(),
        refreshing = uiState.isRefreshing,
        canRefresh = uiState.shouldTriggerRefreshAnimation,
        shouldRefresh = uiState.isLoadingMore,
        onRefresh = StateThunk(0, friendsViewModel, uiStateState) as () -> Unit,
        onReset = ActionThunk(friendsViewModel, 1) as () -> Unit,
        pagerState = pagerState,
        index = storiesState.value.size,
        onPull = { pullOffsetState.floatValue = it },
        resetOnRelease = uiState.shouldTriggerRefreshAnimation,
        onDragEnd = ActionThunk(friendsViewModel, 2) as () -> Unit,
        content = ScreenComposable(
            homeFeedViewModel, pageData, pagerState, callbacksFactory, pagerScrollUtils, friendsViewModel, mainViewModel,
            imageFeatureEnabled, reportContextState, pullOffsetState, commentPanelState, storiesState, uiStateState,
            sharePanelState, immersiveState, headerHeightState
        ) as @Composable () -> Unit
    )
    return Unit
}

/**
 * The friends story player (ScreenComposable case 0): the comment and share panels and immersive
 * mode set their flags, and the card's header height is kept.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
private fun FriendsStoryPlayer(
    pagerState: PagerState,
    reportContextState: State<FeedsReportContext>,
    commentPanelState: MutableState<Boolean>,
    sharePanelState: MutableState<Boolean>,
    immersiveState: MutableState<Boolean>,
    homeFeedViewModel: HomeFeedViewModel,
    pageData: PageData,
    callbacksFactory: (Int) -> DialogController,
    pagerScrollUtils: PagerScrollUtils,
    friendsViewModel: FriendsViewModel,
    mainViewModel: MainViewModel,
    imageFeatureEnabled: Boolean,
    storiesState: State<List<*>>,
    pullOffsetState: MutableFloatState,
    headerHeightState: MutableState<Dp?>,
    uiStateState: State<FriendsUiState>,
): Any {
    val uiState = uiStateState.value
    val config = remember {
        BrinoNexConfig(
            HomeTab.FRIENDS,
            "friends",
            "friends",
            "friends",
            bottomContentParams = BrinoNexBottomParams(49.dp),
            enableScreenshot = imageFeatureEnabled,
        )
    }
    VerticalStoryPlayer(
        modifier = Modifier.fillMaxSize(),
        brinoNexConfig = config,
        feedsReportContext = reportContextState.value,
        pageData = pageData,
        pagerState = pagerState,
        avatarViewModelProvider = callbacksFactory,
        isFeedVisible = true,
        scrollState = pagerScrollUtils,
        onPageBaseStory = PairHandler(friendsViewModel, 0) as (Pair<BaseStory, Boolean>) -> Unit,
        onFirstVisible = BooleanHandler(mainViewModel, commentPanelState, 0) as (Boolean) -> Unit,
        onStateChanged = BooleanHandler(mainViewModel, sharePanelState, 1) as (Boolean) -> Unit,
        onCommentAvatarClicked = PairHandler(friendsViewModel, 1) as (UserSessionParam) -> Unit,
        onMarginChanged = { headerHeightState.value = it },
        onBlockChanged = ForwardingFunction1(immersiveState, 7) as (Boolean) -> Unit,
        isRefreshing = uiState.isRefreshing,
        errorMessage = uiState.fullPageErrorMessage,
        onLoadMore = ActionThunk(friendsViewModel, 3) as () -> Unit,
        onRefresh = ActionThunk(friendsViewModel, 4) as () -> Unit
    )
    return Unit
}

/** The WeChat invite pill; taps are ignored while [enabled] is false. */
@Composable
fun FriendsInviteButton(modifier: Modifier, enabled: Boolean, onClick: () -> Unit) {
    Row(
        modifier = modifier
            .background(color = AppTheme.colors.primary, shape = RoundedCornerShape(28.dp))
            .debounceClick(enabled = enabled, onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painterResource(HomeDrawableIds.icon_share_wx), contentDescription = null, modifier = Modifier.size(20.dp))
        UiHelpers.spacerWidth(8f, Modifier)
        Text(stringResource(HomeStringIds.home_friends_invite_wechat), color = AppTheme.colors.secondary, fontSize = 18.sp, fontWeight = FontWeight.W600)
    }
}

/** The new-posts guide is seen: the notice that forces a refresh on return is cleared. */
fun dismissGuideOverlay(friendsViewModel: FriendsViewModel): Any {
    friendsViewModel.hasNewStoriesNotice = false
    return Unit
}

/** The pull-up at the end of the pager: the next page, with its loading shown. */
fun loadPullFeed(friendsViewModel: FriendsViewModel): Any {
    friendsViewModel.loadMoreData(false, "pull")
    return Unit
}

/** The drag ended: the refresh animation is no longer to be triggered. */
fun resetUiFlags(friendsViewModel: FriendsViewModel): Any {
    friendsViewModel.mutableUiState.update { it.copy(shouldTriggerRefreshAnimation = false) }
    return Unit
}

/** The story player's own load-more: the next page, with its loading shown. */
fun loadPullFeedInner(friendsViewModel: FriendsViewModel): Any {
    friendsViewModel.loadMoreData(false, "pull")
    return Unit
}

/** The story player's refresh (its empty and error cards): the feed is fetched again from its first page. */
fun resetFeedCache(friendsViewModel: FriendsViewModel): Any {
    friendsViewModel.refreshData("pull_refresh")
    return Unit
}

/** The screen is destroyed: the time the feed was left is kept for the return refresh. */
fun consumeViewModel(friendsViewModel: FriendsViewModel): Any {
    friendsViewModel.recordBackgroundTime()
    return Unit
}

/** The pager's page count. */
fun getFeedItemCount(pageData: PageData): Int = pageData.pageCount

/** A card's story changed or was removed: the friends list follows. */
fun handleStoryRefresh(friendsViewModel: FriendsViewModel, change: Pair<BaseStory, Boolean>): Any {
    val (story, isRemoved) = change
    if (isRemoved) {
        friendsViewModel.removeStory(story.storyId)
    } else {
        friendsViewModel.mutableStories.update { list ->
            list.map { if (it.baseStory.storyId == story.storyId) it.copy(baseStory = story) else it }
        }
    }
    return Unit
}

/** An avatar in the comment panel opens that user's profile. */
fun onStoryAction(friendsViewModel: FriendsViewModel, param: UserSessionParam): Any {
    friendsViewModel.handleUserAvatarClick(param, true)
    return Unit
}

/** The pager's key for a page: the screen's fixed key, whatever the page. */
@Suppress("UNUSED_PARAMETER")
fun constantLong(key: Long, index: Int, item: BrinoNexItem): Long = key

/** The friends tab's refresh flag follows the pull-to-refresh state. */
@Suppress("UNUSED_PARAMETER")
fun updateRefreshFlag(mainViewModel: MainViewModel, refreshFlag: MutableState<Boolean>, refreshing: Boolean): Any {
    refreshFlag.value = refreshing
    return Unit
}

/** The friends guide overlay's flag follows whether the guide shows. */
@Suppress("UNUSED_PARAMETER")
fun updateGuideFlag(mainViewModel: MainViewModel, guideFlag: MutableState<Boolean>, showing: Boolean): Any {
    guideFlag.value = showing
    return Unit
}

/** The card's state flag needs nothing on the friends tab. */
@Suppress("UNUSED_PARAMETER")
fun ignoreFlag(friendsViewModel: FriendsViewModel, flag: Boolean): Any = Unit

/**
 * The friends pager's callbacks for a page (PagerContentLambda case 0): the same for every page,
 * over the screen's shared states.
 */
@Suppress("UNUSED_PARAMETER")
fun createPageContent(
    pagerState: PagerState,
    pagerScrollUtils: PagerScrollUtils,
    scope: CoroutineScope,
    autoScrolling: MutableState<Boolean>,
    friendsViewModel: FriendsViewModel,
    storiesState: State<List<*>>,
    uiState: State<FriendsUiState>,
    userProfileViewModel: UserProfileViewModel,
    homeFeedViewModel: HomeFeedViewModel,
    page: Int,
): DialogController = FriendsStoryCallbacks(
    pagerState, pagerScrollUtils, scope, autoScrolling, storiesState, uiState, friendsViewModel, homeFeedViewModel, userProfileViewModel
)

/**
 * Keeps the friends, home and profile lists in step with a card's actions, and moves the friends
 * pager one page at a time, marking those moves as programmatic.
 */
private class FriendsStoryCallbacks(
    private val pagerState: PagerState,
    private val pagerScroller: PagerScrollUtils,
    private val scope: CoroutineScope,
    private val autoScrolling: MutableState<Boolean>,
    private val storiesState: State<List<*>>,
    private val uiState: State<FriendsUiState>,
    private val viewModel: FriendsViewModel,
    private val homeFeedViewModel: HomeFeedViewModel,
    private val profileViewModel: UserProfileViewModel,
) : DialogController {

    override fun updateLikeStatus(storyId: String, isLiked: Boolean) {
        viewModel.updateStoryLiked(storyId, isLiked)
        homeFeedViewModel.updateLikeStatus(storyId, isLiked)
        profileViewModel.updateLikeStatus(storyId, isLiked)
    }

    override fun removeStory(storyId: String) {
        viewModel.removeStory(storyId)
    }

    override fun updateStoryStat(type: Int, storyId: String) {
        viewModel.updateStoryCount(type, storyId)
    }

    override fun goToNextPage() {
        if (pagerState.currentPage < storiesState.value.size - 1) {
            autoScrolling.value = true
            pagerScroller.safeAnimateScrollToPage(pagerState, pagerState.currentPage + 1, scope)
        } else if (uiState.value.hasMore) {
            viewModel.loadMoreData(false, "click")
        } else {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content_friends))
        }
    }

    override fun onAvatarClick(param: UserSessionParam) {
        viewModel.handleUserAvatarClick(param)
    }

    override fun updateDynamicStatus(type: Int, storyId: String) {
        viewModel.updateStoryDynamicStatus(type, storyId)
        homeFeedViewModel.updateDynamicStatus(type, storyId)
    }

    override fun goToPreviousPage(): Boolean {
        if (pagerState.currentPage > 0) {
            autoScrolling.value = true
            scope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) }
            return true
        }
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content_friends))
        return false
    }
}

/** A refresh asked for through the screen state: one started from the tab is logged under its own source name (StateThunk case 0). */
fun refreshByState(friendsViewModel: FriendsViewModel, uiState: androidx.compose.runtime.State<FriendsUiState>): Any {
    friendsViewModel.refreshData(if (uiState.value.shouldTriggerRefreshAnimation) "friends_refresh" else "pull_refresh")
    return Unit
}

/** The invite pill's restart: it draws [FriendsInviteButton] again with the same arguments. */
@Composable
fun restartFriendsInviteButton(modifier: Modifier, enabled: Boolean, onClick: () -> Unit, changed: Int, default: Int): Any {
    FriendsInviteButton(modifier, enabled, onClick)
    return Unit
}

/** [FriendsPagerContent] with the screen's values, composed under [composer] (ScreenComposable case 1). */
fun renderPagerContent(
    pagerState: PagerState,
    reportContextState: State<FeedsReportContext>,
    commentPanelState: MutableState<Boolean>,
    sharePanelState: MutableState<Boolean>,
    immersiveState: MutableState<Boolean>,
    homeFeedViewModel: HomeFeedViewModel,
    pageData: PageData,
    callbacksFactory: (Int) -> DialogController,
    pagerScrollUtils: PagerScrollUtils,
    friendsViewModel: FriendsViewModel,
    mainViewModel: MainViewModel,
    imageFeatureEnabled: Boolean,
    storiesState: State<List<*>>,
    pullOffsetState: MutableFloatState,
    headerHeightState: MutableState<Dp?>,
    uiStateState: State<FriendsUiState>,
    composer: Composer,
    changed: Int,
): Any {
    val content: @Composable () -> Unit = { FriendsPagerContent(pagerState, reportContextState, commentPanelState, sharePanelState, immersiveState, homeFeedViewModel, pageData, callbacksFactory, pagerScrollUtils, friendsViewModel, mainViewModel, imageFeatureEnabled, storiesState, pullOffsetState, headerHeightState, uiStateState) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed)
    return Unit
}

/** [FriendsStoryPlayer] with the screen's values, composed under [composer] (ScreenComposable case 0). */
fun renderBrinoNex(
    pagerState: PagerState,
    reportContextState: State<FeedsReportContext>,
    commentPanelState: MutableState<Boolean>,
    sharePanelState: MutableState<Boolean>,
    immersiveState: MutableState<Boolean>,
    homeFeedViewModel: HomeFeedViewModel,
    pageData: PageData,
    callbacksFactory: (Int) -> DialogController,
    pagerScrollUtils: PagerScrollUtils,
    friendsViewModel: FriendsViewModel,
    mainViewModel: MainViewModel,
    imageFeatureEnabled: Boolean,
    storiesState: State<List<*>>,
    pullOffsetState: MutableFloatState,
    headerHeightState: MutableState<Dp?>,
    uiStateState: State<FriendsUiState>,
    composer: Composer,
    changed: Int,
): Any {
    val content: @Composable () -> Unit = { FriendsStoryPlayer(pagerState, reportContextState, commentPanelState, sharePanelState, immersiveState, homeFeedViewModel, pageData, callbacksFactory, pagerScrollUtils, friendsViewModel, mainViewModel, imageFeatureEnabled, storiesState, pullOffsetState, headerHeightState, uiStateState) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed)
    return Unit
}

/** A search tap on the friends page, as the home page's (ArgumentDispatchAction case 6). */
fun openFriendsSearch(onNavigateToSearchScreen: (String) -> Unit): Any = onNavigateToSearchScreen("friends")

/** Sets the screen's flag. */
fun setFlagState(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    state.value = value
    return Unit
}

/** The friends title bar drawn at [alpha]; a tap on it calls [onClick]. */
@Composable
fun FriendsTopBar(modifier: Modifier = Modifier, alpha: Float, onClick: () -> Unit) {
    Box(modifier = modifier.alpha(alpha).debounceClick(onClick = onClick), contentAlignment = Alignment.Center) {
        Text(stringResource(HomeStringIds.home_friends_title), color = AppTheme.colors.primaryText, fontSize = 18.sp, fontWeight = FontWeight.W600)
    }
}

/** Restart of [FriendsTopBar] with its captured arguments; bit 0 of [default] marks an omitted modifier. */
fun restartFriendsTopBar(modifier: Modifier?, alpha: Float, onClick: () -> Unit, changed: Int, default: Int, composer: Composer, force: Int): Any {
    val content: @Composable () -> Unit = {
        FriendsTopBar(if (default and 1 != 0 || modifier == null) Modifier else modifier, alpha, onClick)
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
