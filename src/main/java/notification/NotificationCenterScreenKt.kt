/*
 * Builds the notification center screen: it gets a NotificationViewModel, collects its uiState,
 * and starts the first load once on entering composition. NotificationCenterContent picks one of
 * three bodies from that state: a skeleton list with a loading card, a centred retry card, or a
 * pull-to-refresh list. The title bar is always overlaid above that body. The helpers at the
 * bottom launch view-model work in viewModelScope, so loads keep running after the screen leaves
 * composition. headerHeight is shared: the MonitorScreenHeight callback writes it, and both lists
 * read it as bottom padding.
 */
@file:JvmName("NotificationCenterScreenKt")

package notification

import activity.HostActivity
import androidx.activity.ComponentActivity
import host.ActivityLocals
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.callelor.moment.common.R as CommonR
import com.callelor.moment.common.bean.push.NotificationData
import com.callelor.moment.home.R as HomeR
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mrjb.LaunchedEffectBlock
import logging.AppLogger as AppLog
import navigation.NotificationCenterKey
import dimens.AddStoryDimens as Dimens
import icons.AppIcons
import app.feed.gesture.ImageLoadingCard
import theme.AppTheme
import theme.themeToTransTitleBg
import app.theme.AppThemeScope
import app.theme.AppThemeScreen
import app.zendario.ZendaRioComposable
import app.analytics2.rememberPageTracker
import app.ui.MonitorScreenHeight
import app.ui.debugTestTag
import app.compose.widget.EmptyCard
import app.compose.widget.PullToRefreshColumn
import app.compose.widget.TitleBar
import app.compose.widget.LiquidIconStyle

@Composable
fun NotificationCenterScreen(navKey: NotificationCenterKey) {
    val route = navKey.source
    rememberPageTracker("notification_center", route) { route }


    // viewModel() returns the same instance for the current owner across recompositions, so state
    // and running loads are not recreated.
    val viewModel: NotificationViewModel = viewModel()
    // The State object itself is passed down rather than its value, so each child reads
    // state.value where it needs it.
    val state: State<NotificationUiState> = viewModel.uiState.collectAsState()
    val activity = ActivityLocals.current
    // Starts at 0.dp, so the lists get no bottom padding until the first height report arrives.
    val headerHeight = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    // Converts the fourth reported pixel value to dp and adds 16dp; for example, 66 px at density
    // 3 gives 22dp + 16dp = 38dp.
    MonitorScreenHeight { _, _, _, i3 -> headerHeight.value = 16.dp + with(density) { i3.toDp() } }
    // Keyed on Unit, so recomposition never reloads, but leaving and re-entering composition loads
    // again.
    LaunchedEffect(Unit) { loadInitialData(viewModel) }
    // Restarts whenever errorMessage changes; the same message arriving twice in a row does not
    // restart it.
    LaunchedEffect(state.value.errorMessage, block = LaunchedEffectBlock(viewModel, state, null, 25) as suspend CoroutineScope.() -> Unit)

    AppThemeScreen(content = ZendaRioComposable(activity, viewModel, state, density, headerHeight) as @Composable (AppThemeScope) -> Unit)
}

@Composable
fun NotificationCenterContent(activity: HostActivity?, viewModel: NotificationViewModel, state: State<NotificationUiState>, density: Density, headerHeight: MutableState<Dp>) {
    // Stacking Box: the TitleBar is declared last, so it draws over whichever body is shown.
    Box(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.statusBarsPadding().fillMaxSize()) {
            when {
                // isLoading is checked before isError, so when both are true the skeleton is
                // shown.
                state.value.isLoading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        // Top padding of 8dp plus the title bar height keeps the first row clear
                        // of the overlaid TitleBar; scrolling is off while only placeholders show.
                        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(top = 8.dp + Dimens.titleBarHeight, bottom = headerHeight.value), userScrollEnabled = false) {
                            addSkeletonItems(this)
                        }
                        // The card gets the window width in dp; for example, 1080 px at density 3
                        // gives 360dp.
                        ImageLoadingCard(with(density) { LocalWindowInfo.current.containerSize.width.toDp() })
                    }
                }
                state.value.isError -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // Retry goes through loadInitialData, the same path as the first load.
                        EmptyCard(
                            modifier = Modifier.padding(horizontal = 85.dp).fillMaxWidth(),
                            iconRes = null,
                            title = stringResource(CommonR.string.common_load_failed),
                            titleColor = AppTheme.colors.textPrimary,
                            subtitle = stringResource(CommonR.string.common_check_network_retry),
                            subtitleColor = AppTheme.colors.textSecondary,
                            buttonText = stringResource(CommonR.string.common_retry),
                            buttonColor = AppTheme.colors.accent,
                            buttonTextColor = AppTheme.colors.textPrimary,
                            onButtonClick = { loadInitialData(viewModel) }
                        )
                    }
                }
                else -> {
                    // Remembered inside this branch, so a switch to loading or error drops the
                    // list state and scroll starts again at the top.
                    val listState: LazyListState = rememberLazyListState()
                    val hasMore = state.value.hasMore
                    val isLoadingMore = state.value.isLoadingMore
                    val isRefreshing = state.value.isRefreshing
                    LaunchedEffect(listState, hasMore, isLoadingMore, isRefreshing) { }
                    // Padding applies only when there are notifications; the empty placeholder
                    // gets zero padding because it sizes itself from the screen height minus the
                    // title bar.
                    PullToRefreshColumn(
                        modifier = Modifier.debugTestTag("notification_list_view").fillMaxSize(),
                        iconRes = AppIcons.refreshIcon,
                        refreshing = state.value.isRefreshing,
                        loadingMore = state.value.isLoadingMore,
                        canLoadMore = state.value.hasMore,
                        onRefresh = { refreshIfIdle(viewModel) },
                        onLoadMore = { loadMoreNotifications(viewModel) },
                        listState = listState,
                        contentPadding = if (state.value.notifications.isNotEmpty()) PaddingValues(top = 8.dp + Dimens.titleBarHeight, bottom = headerHeight.value) else PaddingValues(0.dp)
                    ) {
                        addNotificationItems(state, density, viewModel, this)
                    }
                }
            }
        }

        // Has its own statusBarsPadding because it sits in the outer Box, outside the padded
        // content Box.
        TitleBar(
            modifier = Modifier.statusBarsPadding().themeToTransTitleBg().align(Alignment.TopCenter),
            title = stringResource(HomeR.string.home_notification_title),
            titleColor = AppTheme.colors.textPrimary,
            navIcon = AppIcons.back,
            navIconStyle = LiquidIconStyle.WhiteLiquid,
            onNavClick = { onBackPressed(activity) }
        )
    }
}

/** [NotificationCenterContent] as the screen's theme content (ZendaRioComposable) runs it, inside the theme's scope. */
@Composable
fun NotificationCenterContent(activity: ComponentActivity?, viewModel: NotificationViewModel, state: State<NotificationUiState>, density: Density, headerHeight: MutableState<Dp>, scope: AppThemeScope): Unit? {
    NotificationCenterContent(activity, viewModel, state, density, headerHeight)
    // Returns Unit so the theme-content call gets a value.
    return Unit
}

/**
 * Lazy lists need distinct keys, so two notifications with the same id in one list would fail; id
 * 42 gives "notification_42".
 */
fun notificationKey(data: NotificationData): Any { return "notification_" + data.notificationId }

@Composable
fun NoNotificationsItem(density: Density, scope: LazyItemScope) {
    // Starts at 0.dp, so the placeholder has no height until the first report.
    val height = remember { mutableStateOf(0.dp) }
    MonitorScreenHeight { i, i1, i2, i3 -> updateScreenHeight(density, height, i, i1, i2, i3) }
    Box(modifier = Modifier.fillMaxWidth().height(height.value), contentAlignment = Alignment.Center) {
        Text(text = stringResource(HomeR.string.home_notification_no_notifications), color = AppTheme.colors.textSecondary, fontSize = 17.sp, fontWeight = FontWeight.W500)
    }
}

/**
 * Index 3 gives "notification_skeleton_3".
 */
fun skeletonKey(i: Int): Any { return "notification_skeleton_" + i }

// The empty placeholder fills the visible height below the title bar
fun updateScreenHeight(density: Density, state: MutableState<Dp>, i: Int, i1: Int, i2: Int, i3: Int) { state.value = density.run { (i1 - i2 - i3).toDp() } - Dimens.titleBarHeight }

/**
 * Each call launches a new coroutine; nothing here cancels or merges an earlier load, so repeated
 * retry taps can overlap.
 */
fun loadInitialData(viewModel: NotificationViewModel) {
    AppLog.debug("NotificationViewModel", "loadInitialData")
    viewModel.viewModelScope.launch { viewModel.loadData() }
}

fun refreshIfIdle(viewModel: NotificationViewModel) {
    // Reads the view model's own state rather than the collected State, so the check sees the
    // newest value even before recomposition.
    if (!viewModel.mutableState.value.isRefreshing) {
        AppLog.debug("NotificationViewModel", "refreshData")
        viewModel.viewModelScope.launch { viewModel.refreshData() }
    }
}

/**
 * Called directly rather than launched here; any asynchronous work is up to loadMore itself.
 */
fun loadMoreNotifications(viewModel: NotificationViewModel) { viewModel.loadMore() }

/**
 * If activity is null, the dispatcher is never reached and null is returned.
 */
fun onBackPressed(activity: ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()

/**
 * Emits 20 rows with keys skeletonKey(0) through skeletonKey(19).
 */
fun addSkeletonItems(scope: LazyListScope): Any { scope.items(20, key = { skeletonKey(it) }) { }; return Unit }

fun addNotificationItems(state: State<NotificationUiState>, density: Density, viewModel: NotificationViewModel, scope: LazyListScope): Any {
    // An empty list becomes one placeholder item; otherwise each notification becomes one
    // NotificationCell, keyed by its id.
    if (state.value.notifications.isEmpty()) { scope.item { NoNotificationsItem(density, this) } }
    else { val list = state.value.notifications; scope.items(list, key = { notificationKey(it) }) { data -> NotificationCell(data, viewModel, state) } }
    return Unit
}
