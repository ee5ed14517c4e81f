/*
 * Renders the home screen's bottom tab bar and decides what each tab tap does. The composable
 * reads the tab list from HomeNavViewModel and picks the active tab by matching the current
 * NavKey's class. It derives icon and background colors from the kind of page shown, then lays out
 * one equally weighted cell per tab, each with a view chosen by its key type. Each cell's
 * debounced click goes to handleTabClick. For an already selected tab, that function reloads or
 * refreshes the tab's content; otherwise it gives haptic feedback, refreshes badges and dispatches
 * a NavigationEvent. It then reports a bottom_tab_click analytics event for tab switches and for
 * reclicks on Home or Mine, using the same red dot counts, tab image flow and friends notification
 * flow that drive the UI.
 */
package app.home2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope

import androidx.navigation3.runtime.NavKey

import com.callelor.moment.common.bean.push.FriendsNewPostNotification
import com.callelor.moment.common.bean.push.MainRedDotCount
import com.callelor.moment.home.page.main.viewmodel.TabImageSource

import app.analytics2.AppLogEventBuilder
import app.compose.util.FriendsBarItem
import app.compose.util.MeBarItem
import app.compose.util.NaviBarItem
import app.compose.util.PhotoNavItem
import app.creator.param.createCustomEntranceInfo
import app.selroto.MediaSource
import app.layout.LayoutDimens
import logging.AppLogger
import app.main.MainViewModels
import app.moment.tasks.SuspendTaskLambda
import nav.NavItem
import app.topic.TopicInitialLoader
import app.ui.debounceClick
import app.ui.debugTestTag
import colorutil.Palette
import navigation.SelroToKey
import navigation.DeepLinkContext
import navigation.FriendsKey
import navigation.HomeKey
import navigation.MeKey as MineKey
import navigation.NavigationEvent
import navigation.TopicKey
import theme.AppTheme
import util.bytes.CollectionUtils
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.compose.currentKoinScope

/**
 * Recomposes whenever navKey, mainRedDotCount or any of the three collected flows change, so the
 * selection, colors and badges always follow the latest values.
 */
@Composable
fun AnimatedBottomNavigationBar(
    modifier: Modifier,
    mainRedDotCount: MainRedDotCount,
    navKey: NavKey?
) {
    val feedback = LocalHapticFeedback.current
    val scope = currentKoinScope()
    // Keyed on the Koin scope, so a new HomeNavViewModel is fetched only when the scope itself
    // changes.
    val homeNavViewModel = remember(scope) { scope.get<HomeNavViewModel>() }
    val progressViewModel = remember { MainViewModels.getProgressViewModel() }
    val generationTabImage by progressViewModel.generationTabImageFlow.collectAsState()
    // The task view model is looked up again on each recomposition; only its pageType is read
    // here, to tell the camera page apart from the album page.
    val taskUiState by MainViewModels.getTaskViewModel().uiState.collectAsState()
    val friendsNewPostNotification by progressViewModel.friendsNewPostFlow.collectAsState()

    val navBarTabs = homeNavViewModel.tabs

    // Returns the index of the first tab whose key has the same class as the current key, or 0
    // when none matches. For example, with tabs [Home, Friends, Topic] and navKey TopicKey, the
    // result is 2. A null navKey matches nothing, so the first tab is shown as selected.
    val activeIndex = CollectionUtils.findIndexOf(navBarTabs) { item -> item.navKey::class.isInstance(navKey) }
        .takeIf { it >= 0 } ?: 0

    val isHomePage = navKey is HomeKey
    val isFriendsFeedPage = navKey is FriendsKey
    // Any page that is neither Home nor Friends counts as an other page, including SelroTo and a
    // null key.
    val isOtherPage: Boolean = !isHomePage && !isFriendsFeedPage
    val showCustomBackground = AppTheme.palette.useCustomBackground
    // A SelroTo key whose page type is ALBUM is not a camera page. It therefore falls into the
    // other-page case below, getting the inactive tint and the custom or default background
    // instead of the nav background.
    val isCameraPage = navKey is SelroToKey && taskUiState.pageType != MediaSource.ALBUM
    // Only a non-camera other page gets the inactive tint; Home, Friends and the camera page all
    // use the accent tint.
    val iconColor = when {
        isCameraPage -> AppTheme.palette.accentTint
        isOtherPage -> AppTheme.palette.inactiveTint
        else -> AppTheme.palette.accentTint
    }
    // The background follows the same split: an other page that is not the camera uses the theme's
    // custom background when enabled, or the default palette background; every other page uses the
    // nav background.
    val backgroundColor = if (isOtherPage && !isCameraPage) {
        if (showCustomBackground) AppTheme.palette.customBackground else Palette.defaultBackground()
    } else {
        AppTheme.palette.navBackground
    }

    // 导航栏主容器
    Box(modifier = modifier.fillMaxWidth()) {

        // 静态导航项行
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(backgroundColor)
                .navigationBarsPadding()
                .height(49.dp)
                .padding(horizontal = LayoutDimens.getSimpleTabHorizontalPadding().dp)
                .padding(vertical = LayoutDimens.getSimpleTabVerticalPadding().dp),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The composition key is the tab's deep link key when its NavKey is a
                // DeepLinkContext, falling back to the position, so state inside a cell stays with
                // its tab if the list is reordered.
                navBarTabs.forEachIndexed { index, item ->
                    key((item.navKey as? DeepLinkContext)?.deepLinkKey ?: index) {
                        val itemIndex = index
                        val selected = itemIndex == activeIndex

                        // Weight 1 gives every tab an equal share of the row width.
                        val gestureModifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                        // The two flow values are not remember keys. Because they are delegated
                        // State reads, the lambda reads their current values when it runs, so the
                        // analytics still get fresh values without recreating the lambda.
                        val clickAction = remember(selected, feedback, homeNavViewModel, item, mainRedDotCount) {
                            {
                                // The arguments here are plain values read through the delegates,
                                // so this call resolves to the private overload rather than the
                                // State-taking one.
                                handleTabClick(
                                    selectedIndex = selected,
                                    feedback = feedback,
                                    homeNavViewModel = homeNavViewModel,
                                    item = item,
                                    mainRedDotCount = mainRedDotCount,
                                    generationTabImage = generationTabImage,
                                    friendsNewPostNotification = friendsNewPostNotification
                                )
                            }
                        }

                        // debounceClick sits on the whole cell, so the full weighted area is
                        // tappable, not just the icon.
                        Box(
                            modifier = gestureModifier
                                .debugTestTag(item.testTag)
                                .debounceClick(onClick = clickAction),
                            contentAlignment = Alignment.Center
                        ) {
                            // Mine, Friends and SelroTo tabs get dedicated views; any other key
                            // type falls back to the generic NaviBarItem.
                            when (item.navKey) {
                                is MineKey -> {
                                    // Only the Mine item receives a badge count; its filled-circle
                                    // selected color is the icon color at 22% alpha.
                                    MeBarItem(
                                        item = item,
                                        mineRedDotCount = mainRedDotCount.mineRedDotCount,
                                        selected = selected,
                                        selectedColor = iconColor,
                                        circleFilledSelectedColor = iconColor.copy(alpha = 0.22f),
                                        circleMonoSelectedColor = iconColor,
                                    )
                                }

                                is FriendsKey -> {
                                    FriendsBarItem(
                                        item = item,
                                        selected = selected,
                                        selectedColor = iconColor,
                                    )
                                }

                                is SelroToKey -> {
                                    PhotoNavItem(
                                        item = item,
                                        selected = selected,
                                        selectedColor = iconColor,
                                    )
                                }

                                else -> {
                                    NaviBarItem(
                                        navItem = item,
                                        selected = selected,
                                        iconTint = iconColor,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

// 处理底部导航项点击
/** A tab click whose tab image and friends notification are read from their states at the click. */
internal fun handleTabClick(
    selectedIndex: Boolean,
    feedback: HapticFeedback,
    homeNavViewModel: HomeNavViewModel,
    item: NavItem,
    mainRedDotCount: MainRedDotCount,
    generationTabImage: androidx.compose.runtime.State<TabImageSource?>,
    friendsNewPostNotification: androidx.compose.runtime.State<FriendsNewPostNotification?>
): Any = handleTabClick(
    selectedIndex, feedback, homeNavViewModel, item, mainRedDotCount,
    generationTabImage.value, friendsNewPostNotification.value
)

/**
 * Handles one tab tap in two phases. The first either reacts to a reclick on the current tab or
 * navigates to another tab; the second reports analytics. selectedIndex is the tab's selected
 * flag, not an index.
 */
private fun handleTabClick(
    selectedIndex: Boolean,
    feedback: HapticFeedback,
    homeNavViewModel: HomeNavViewModel,
    item: NavItem,
    mainRedDotCount: MainRedDotCount,
    generationTabImage: TabImageSource?,
    friendsNewPostNotification: FriendsNewPostNotification?
) {

    // 震动反馈
    if (!selectedIndex) {
        // Haptics fire only when switching tabs; a reclick on the current tab stays silent.
        feedback.performHapticFeedback(HapticFeedbackType.LongPress)
    }

    val navKey1 = item.navKey
    when {
        // The reclick branch has no case for SelroTo or any unlisted key, so reselecting such a
        // tab does nothing here.
        selectedIndex -> {
            // 选中状态
            when (navKey1) {
                is HomeKey -> {
                    val homeFeedViewModel1 = MainViewModels.getLibraryViewModel()
                    val uiState1 = homeFeedViewModel1.loadState
                    val state1 = homeFeedViewModel1.storiesState
                    // 检查是否是错误页面（初始化失败或无数据）
                    val value = state1.value
                    // An empty story list while no load is running is treated as the error page.
                    // Resetting hasInitialized before loadInitialData lets the initial load run
                    // again.
                    if (value.isEmpty() && !uiState1.value.isLoading) {
                        AppLogger.info("HomeViewModel", "handleHomeTabReclick: Error page detected, loading initial data")
                        homeFeedViewModel1.hasInitialized = false
                        homeFeedViewModel1.loadInitialData()
                    } else {
                        // 正常页面，触发刷新动画
                        AppLogger.info("HomeViewModel", "handleHomeTabReclick: Normal page, triggering refresh animation")
                        // The refresh animation flag is set only when no refresh or load is
                        // running and the flag is not already set, so repeated taps do not stack
                        // refreshes.
                        if (!uiState1.value.isRefresh && !uiState1.value.isLoading && !uiState1.value.shouldTriggerRefreshAnimation) {
                            uiState1.update { it.copy(shouldTriggerRefreshAnimation = true) }
                        }
                    }
                }
                is FriendsKey -> {
                    val friendsViewModel1 = MainViewModels.getProfileViewModel()
                    val uiState1 = friendsViewModel1.mutableUiState
                    val stories1 = friendsViewModel1.mutableStories
                    // 检查是否是错误页面
                    val value1 = stories1.value
                    // Same error test as Home: no stories and not loading leads to a full feed
                    // reinitialization after clearing the new-stories notice.
                    if (value1.isEmpty() && !uiState1.value.isLoading) {
                        AppLogger.info("FriendsViewModel", "handleFriendsTabReClick: 错误页面，重新加载")
                        friendsViewModel1.hasNewStoriesNotice = false
                        friendsViewModel1.initializeFeed()
                    } else {
                        // 正常页面，触发刷新动画
                        AppLogger.info("FriendsViewModel", "handleFriendsTabReClick: 正常页面，触发刷新动画")
                        // Same guard as Home, except this state names its refresh flag
                        // isRefreshing.
                        if (!uiState1.value.isRefreshing && !uiState1.value.isLoading && !uiState1.value.shouldTriggerRefreshAnimation) {
                            uiState1.update { it.copy(shouldTriggerRefreshAnimation = true) }
                        }
                    }
                }
                is TopicKey -> {
                    val mediaViewModel = MainViewModels.getMediaViewModel()
                    val uiState1 = mediaViewModel.uiState
                    // 主题页重选：错误页重新加载，正常页刷新
                    if (uiState1.value.isErrorPage) {
                        // needsReload is cleared before the initial loader is launched in the view
                        // model's own scope, so the coroutine is tied to that view model rather
                        // than to this click.
                        mediaViewModel.needsReload = false
                        mediaViewModel.viewModelScope.launch {
                            TopicInitialLoader(mediaViewModel).load()
                        }
                    } else {
                        // On a normal topic page, isBusy is raised only when no load, refresh or
                        // load-more is in progress.
                        if (!uiState1.value.isLoading && !uiState1.value.isRefreshing && !uiState1.value.isLoadingMore) {
                            mediaViewModel.isBusy.value = true
                        }
                    }
                }
                is MineKey -> {
                    MainViewModels.getSyncViewModel()

                    val profileViewModel = MainViewModels.getMineProfileViewModel()
                    val uiState1 = profileViewModel.mutableUiState
                    // 检查是否是错误页面
                    val value1 = uiState1.value
                    // Unlike Home and Friends, the error check here uses the state's own
                    // isErrorPage flag, and recovery is a refreshing loadStories call.
                    if (value1.isErrorPage) {
                        AppLogger.info("UserProfileViewModel", "handleHomeTabReclick: Error page detected, loading initial data")
                        profileViewModel.loadStories(isRefreshing = true)
                    } else {
                        // 正常页面，触发刷新动画
                        AppLogger.info("UserProfileViewModel", "handleHomeTabReclick: Normal page, triggering refresh animation")
                        // Guarded like the other tabs, but the load check uses isLoadingPage.
                        if (!uiState1.value.isRefreshing && !uiState1.value.isLoadingPage && !uiState1.value.shouldTriggerRefreshAnimation) {
                            uiState1.update { it.copy(shouldTriggerRefreshAnimation = true) }
                        }
                    }
                }
            }
        }

        else -> {
            // 未选中状态
            if (navKey1 !is FriendsKey) {
                // Switching to any tab except Friends refreshes the unread notification count.
                val progressViewModel1 = MainViewModels.getProgressViewModel()
                progressViewModel1.refreshUnreadNotificationCount()

            }
            // Switching to any tab except SelroTo launches this task in the task view model's
            // scope.
            if (navKey1 !is SelroToKey){
                val interactorViewModel = MainViewModels.getTaskViewModel()
                interactorViewModel.viewModelScope.launch {
                    SuspendTaskLambda(12, interactorViewModel).invoke(this)
                }
            }
            // Every event is tagged with the source bottom_tab_click; only SelroTo also carries
            // the creation_main custom entrance info.
            val navigationEvent = when (item.navKey) {
                is HomeKey -> NavigationEvent.NavigateToHome(source = "bottom_tab_click")
                is FriendsKey -> NavigationEvent.NavigateToFriends(source = "bottom_tab_click")
                is SelroToKey -> NavigationEvent.NavigateToSelroTo(
                    source = "bottom_tab_click",
                    customEntranceInfo = "creation_main".createCustomEntranceInfo()
                )
                is TopicKey -> NavigationEvent.NavigateToTopicTab(source = "bottom_tab_click")
                is MineKey -> NavigationEvent.NavigateToMe(source = "bottom_tab_click")
                else -> null
            }
            // An unlisted key type maps to null, so tapping such a tab dispatches nothing but may
            // still be reported below.
            if (navigationEvent != null) {
                // Reading the lazy value creates the dispatcher on first use.
                val navigatorDispatcher = homeNavViewModel.repositoryLazy.value
                navigatorDispatcher.dispatch(navigationEvent)
            }
        }
    }

    // 上报点击事件
    if (!selectedIndex ||item.navKey is HomeKey || item.navKey is MineKey) {
        // Reporting happens on every tab switch, but on a reclick only for Home and Mine. The
        // click name maps each key type; an unlisted type yields null and skips the report.
        val string = when (item.navKey) {
            is HomeKey -> "feed"
            is FriendsKey -> "friends"
            is SelroToKey -> "creator_entry"
            is TopicKey -> "topic"
            is MineKey -> "mine"
            else -> null
        }
        // tab_icon_status is group_thumbnail only when the tapped tab is Mine and a generated tab
        // image exists; every other case reports default.
        string?.let { navKeyName ->
            AppLogEventBuilder.Companion.create(
                eventName = "bottom_tab_click",
                clickNameScope = "click_name",
                clickName = navKeyName
            ).putString(
                key = "tab_icon_status",
                value = if(item.navKey is MineKey && generationTabImage != null) "group_thumbnail" else "default"
            ).putString(
                key = "unread_badge_num",
                value = if(item.navKey is FriendsKey) {
                    // For Friends, the badge is reported as a presence flag, 1 or 0, not as a
                    // count.
                    if(friendsNewPostNotification != null) "1" else "0"

                } else {
                    // Every tab except Friends reports the Mine red dot count, even when another
                    // tab was tapped; for example, tapping Topic with mineRedDotCount 3 reports 3.
                    mainRedDotCount.mineRedDotCount.toString()
                }
            ).putString(
                key = "unread_creator_badge_num",
                value = mainRedDotCount.draftUnreadNum.toString()
            ).reportAsync()
        }
    }
}
