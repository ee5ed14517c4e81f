/*
 * Shows a two-column grid of meme templates with a title bar drawn over it, and swaps the grid for
 * a loading placeholder, an error card with retry, or an empty message depending on the view
 * model's state. The view model is created once, and its state is collected so that each new
 * snapshot recomposes the screen. Three effects drive it: an initial load, a visibility tracker
 * and a remaining-items observer. The last two share the grid's scroll state with the visible
 * grid. Pull-to-refresh, load-more, retry and back are routed through private extension helpers,
 * and public wrappers that return Unit as Any expose the grid content and back action to callers
 * outside this file.
 */
@file:JvmName("MemeScreenKt")

package meme

import androidx.activity.ComponentActivity as ComponentActivityRef
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel

import app.theme.AppThemeScreen
import kotlinx.coroutines.launch
import app.feed.gesture.ImageLoadingCard
import host.ActivityLocals
import logging.AppLogger
import memecard.MemeCard
import app.creator.param.MemeInitParam
import dimens.AddStoryDimens
import icons.AppIcons
import template.MemeTemplate
import app.ui.debugTestTag
import theme.AppTheme
import app.analytics2.PageTracker
import app.analytics2.rememberPageTracker
import app.compose.widget.EmptyCard
import app.compose.widget.PullToRefreshStaggeredGrid
import app.compose.widget.TitleBar
import app.compose.widget.LiquidIconStyle

import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeStringIds

private const val TAG = "MemeScreen"

/**
 * Both the loading placeholder grid and the real grid use this count, so the placeholder has the
 * same column layout as the content that replaces it.
 */
private const val DEFAULT_COLUMN_COUNT = 2
private const val AUTO_LOAD_THRESHOLD = 5

@Composable
fun MemeScreen(
    initParam: MemeInitParam,
    onTemplateClick: (MemeTemplate) -> Unit,
) {
    // The tracker is keyed to this page and the caller's source, and is handed to each card so
    // that clicks are reported with their grid index.
    val pageTracker =
        rememberPageTracker(pageName = "meme", source = initParam.source)

    val viewModel: MemeViewModel = viewModel()
    // This can be null; the back action uses only safe calls, so without an activity a back tap
    // does nothing.
    val activityRef = ActivityLocals.currentActivity()
    val uiState by viewModel.uiState.collectAsState()

    // Added to the grid's bottom padding so that the last row can scroll clear of the navigation
    // bar.
    val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    val density = LocalDensity.current
    val listState = rememberLazyStaggeredGridState()
    // The Unit key runs this once when the screen enters composition, not on every recomposition;
    // reloading after an error goes through forceRefresh instead.
    LaunchedEffect(Unit) { viewModel.loadInitialData() }

    // The effect is restarted, and its previous coroutine cancelled, whenever the scroll state or
    // the template list instance changes.
    LaunchedEffect(listState, uiState.templateList) {
        viewModel.visibilityTracker(listState, uiState.templateList)
    }

    // The observer receives the uiState snapshot from launch time, so every field it depends on is
    // listed as a key. For example, when isLoadingMore goes from true to false, the effect
    // restarts with the fresh state.
    LaunchedEffect(
        listState, uiState.hasMore, uiState.isLoadingMore,
        uiState.isLoadingPage, uiState.isRefreshing,
    ) {
        viewModel.remainingItemsObserver(listState, uiState)
    }

    AppThemeScreen {
        // The title bar is declared last inside this Box, so it draws over the grid. Both grids
        // add titleBarHeight to their top padding, so their first row starts below the bar.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.color.background)
                .statusBarsPadding(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Branch order sets priority: loading beats error, and error beats empty. A page that
            // is both loading and failed shows the placeholder, and the empty text appears only
            // when neither flag is set.
            when {
                // 加载中的占位页
                uiState.isLoadingPage -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        // Scrolling is disabled and the content is fixed spacers, so this grid
                        // only reserves the real grid's padding and columns behind the loading
                        // card.
                        LazyVerticalStaggeredGrid(
                            columns = StaggeredGridCells.Fixed(DEFAULT_COLUMN_COUNT),
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(
                                start = 8.dp,
                                top = 4.dp + AddStoryDimens.titleBarHeight,
                                end = 8.dp,
                                bottom = 12.dp + bottomInset
                            ),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalItemSpacing = 8.dp,
                            userScrollEnabled = false,
                            content = { addSpacerItem() }
                        )

                        // containerSize is in pixels, so it is converted through the current
                        // density to give the card a width in dp.
                        ImageLoadingCard(
                            containerWidth = with(density) { LocalWindowInfo.current.containerSize.width.toDp() }
                        )
                    }
                }
                // 加载失败，点击重试
                uiState.isErrorPage -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The retry button calls forceRefresh, which resets the view model's init
                        // flag and shown ids before loading again.
                        EmptyCard(
                            modifier = Modifier
                                .padding(horizontal = 85.dp)
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            iconRes = null,
                            title = stringResource(CommonStrings.common_load_failed),
                            titleColor = AppTheme.color.textPrimary,
                            subtitle = stringResource(CommonStrings.common_check_network_retry),
                            subtitleColor = AppTheme.colors.textSecondary,
                            buttonText = stringResource(CommonStrings.common_retry),
                            buttonTextColor = AppTheme.colors.textPrimary,
                            buttonColor = AppTheme.colors.buttonBackground,
                            onButtonClick = { viewModel.forceRefresh() }
                        )
                    }
                }
                // 没有任何模板时的空状态
                uiState.templateList.isEmpty() -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(HomeStringIds.home_meme_no_templates),
                            color = AppTheme.color.textPrimary,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.W500,
                        )
                    }
                }

                // 显示 StaggeredGrid 的模板列表
                else -> {
                    // The same listState is passed here and to both effects, so visibility
                    // tracking and the remaining-items check follow what the user actually
                    // scrolls.
                    PullToRefreshStaggeredGrid(
                        columns = StaggeredGridCells.Fixed(DEFAULT_COLUMN_COUNT),
                        refreshing = uiState.isRefreshing,
                        iconRes = AppIcons.refreshIcon,
                        modifier = Modifier
                            .debugTestTag("story_meme_template_collectionview")
                            .fillMaxSize(),
                        contentPadding = PaddingValues(
                            start = 8.dp,
                            top = 4.dp + AddStoryDimens.titleBarHeight,
                            end = 8.dp,
                            bottom = 12.dp + bottomInset
                        ),
                        horizontalSpacing = 8.dp,
                        verticalSpacing = 8.dp,
                        enabled = true,
                        loadingMore = uiState.isLoadingMore,
                        onRefresh = { viewModel.refreshData2() },
                        onLoadMore = { viewModel.onRetry() },
                        state = listState,
                        content = { populateGrid(uiState, pageTracker, onTemplateClick) }
                    )
                }
            }

            // 顶部导航条
            TitleBar(
                modifier = Modifier
                    .statusBarsPadding()
                    .background(AppTheme.color.background)
                    .align(Alignment.TopCenter),
                title = stringResource(HomeStringIds.home_meme_inspiration),
                titleColor = AppTheme.color.textPrimary,
                navIcon = AppIcons.back,
                navIconStyle = LiquidIconStyle.WhiteLiquid,
                onNavClick = { onBackClick(activityRef = activityRef) },
            )
        }
    }
}

/**
 * Each key is "meme_" plus the template id. Lazy grid keys must be unique, so two templates with
 * the same id in one list make the grid throw.
 */
private fun LazyStaggeredGridScope.populateGrid(
    uiState: MemeUiState,
    pageTracker: PageTracker,
    onTemplateClick: (MemeTemplate) -> Unit
) {
    val templateList = uiState.templateList
    itemsIndexed(
        items = templateList,
        key = { _, template -> "meme_${template.id}" },
    ) { index, template ->
        MemeCard(
            template = template,
            onTemplateClick = {
                pageTracker.trackItemClick(index, template)
                onTemplateClick(template)
            }
        )
    }
}

/** The grid's content: the templates of [uiState], each click tracked. */
fun populateGrid(uiState: State<MemeUiState>, pageTracker: PageTracker, onTemplateClick: (MemeTemplate) -> Unit, scope: LazyStaggeredGridScope): Any {
    // The State is read once, at call time; later changes reach the grid only when this is called
    // again.
    scope.populateGrid(uiState.value, pageTracker, onTemplateClick)
    return Unit
}

/**
 * The coroutine runs in viewModelScope, so it survives the composition and is cancelled when the
 * view model is cleared. Each pull launches a separate coroutine with its own RefreshCoroutine.
 */
private fun MemeViewModel.refreshData2() {
    AppLogger.d("MemeViewModel", "refreshData() called")

    viewModelScope.launch {
        RefreshCoroutine(this@refreshData2).refresh()
    }
}

/**
 * Both the flag and the set of shown ids are cleared before loadInitialData, so the reload runs
 * against the reset values.
 */
private fun MemeViewModel.forceRefresh() {
    AppLogger.d("MemeViewModel", "forceRefreshData() called, resetting initFinished flag")
    isInitialized = false // 重置初始化完成标志
    shownTemplateIds.clear()
    loadInitialData()
}

/**
 * Used as the grid's load-more callback, not only for retries.
 */
private fun MemeViewModel.onRetry() {
    loadMoreData()
}

/**
 * Goes through the activity's back dispatcher, so any registered back callbacks run before the
 * default back behavior.
 */
private fun onBackClick(activityRef: ComponentActivityRef?) {
    activityRef?.onBackPressedDispatcher?.onBackPressed()
}

// 加载中的占位格子
private fun LazyStaggeredGridScope.addSpacerItem() {
    // Twenty items of fixed count; each Spacer only fills the width and has no height of its own.
    items(
        count = 20,
        itemContent = {
            Spacer(modifier = Modifier.fillMaxWidth())
        }
    )
}

/** The title bar's back arrow (DraftTaskInvoker case 5). */
@JvmName("onBackClick")
fun onBackClickAction(activityRef: ComponentActivityRef?): Any {
    // Returns Unit typed as Any, so callers expecting an Any result can invoke the back action.
    onBackClick(activityRef = activityRef)
    return Unit
}

/** The loading grid's content (ListItemMapper). */
@JvmName("addSpacerItem")
fun addSpacerItemAction(scope: LazyStaggeredGridScope): Any {
    // Adds the same twenty placeholder items to the given scope and returns Unit as Any.
    scope.addSpacerItem()
    return Unit
}
