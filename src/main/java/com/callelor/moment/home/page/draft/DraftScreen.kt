/*
 * Shows the user's drafts in a two-column grid driven by DraftViewModel flows, with loading
 * skeleton, error and empty states. DraftScreen collects the view model's state, wraps each value
 * in rememberUpdatedState and hands those holders to renderDraftContent, which picks one state to
 * draw under a title bar. One LazyGridState is shared by three parts: the screen reads its layout
 * info to report visible draft keys and to trigger loadNextPage, and the refreshable grid scrolls
 * with it. The click callback reaches the view model once, at first composition, and hiding the
 * page reports the view model's pageState. The top-level helpers wrap single view model calls or
 * casts of State values.
 */
package com.callelor.moment.home.page.draft

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.callelor.moment.common.bean.user.DraftItem
import com.callelor.moment.common.R as CommonR
import com.callelor.moment.home.R

import app.analytics2.rememberPageTracker
import app.feed.gesture.ImageLoadingCard
import app.compose.widget.PullToRefreshGrid
import app.compose.widget.TitleBar
import app.compose.widget.LiquidIconStyle
import app.compose.widget.EmptyCard
import app.compose.widget.LoadingDialog
import app.theme.AppThemeScreen
import app.theme.AppThemeScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import app.ui.MonitorLifecycle
import app.ui.debugTestTag
import dimens.AddStoryDimens
import icons.AppIcons
import androidx.activity.ComponentActivity
import host.ActivityLocals
import navigation.DraftKey
import draft.widget.DraftCard
import kotlinx.coroutines.flow.distinctUntilChanged
import theme.AppTheme
import theme.themeToTransTitleBg

/**
 * How many items may remain below the last visible one before the next page is requested; with 30
 * items and index 24 last visible, 5 remain and a load starts.
 */
private const val AUTO_LOAD_THRESHOLD = 5

private const val TAG = "DraftScreen"

/**
 * Page tracking runs only when a DraftKey is given, so the default null key skips it. onDraftClick
 * is handed over by the first LaunchedEffect only, so a different lambda passed on a later
 * recomposition does not reach the view model.
 */
@Composable
fun DraftScreen(draftKey: DraftKey? = null, onDraftClick: (DraftItem) -> Unit = {}) {
    if (draftKey != null) {
        rememberPageTracker(pageName = "draft", source = draftKey.source)
    }
    // viewModel() scopes the instance to the current ViewModelStoreOwner, so the same instance
    // survives recomposition and configuration changes.
    val viewModel: DraftViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsState()
    val drafts by viewModel.drafts.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val isLoadingNextPage by viewModel.isLoadingNextPage.collectAsState()
    val hasMore by viewModel.hasMore.collectAsState()
    val activity = ActivityLocals.current

    val density = LocalDensity.current

    val gridState = rememberLazyGridState()
    // These holders stay the same objects across recompositions, so renderDraftContent can read
    // the latest values through them.
    val uiStateRef = rememberUpdatedState(uiState)
    val draftsRef = rememberUpdatedState(drafts)
    val isRefreshingRef = rememberUpdatedState(isRefreshing)
    val isLoadingNextPageRef = rememberUpdatedState(isLoadingNextPage)
    val hasMoreRef = rememberUpdatedState(hasMore)

    // Keyed on Unit, so it runs once each time the screen enters composition.
    LaunchedEffect(Unit) {
        viewModel.setOnDraftClick(onDraftClick)
    }

    MonitorLifecycle(
        onVisibilityChanged = { visible ->
            if (!visible) {
                // Only the change to hidden is handled; becoming visible again does nothing here.
                viewModel.onPageHidden(viewModel.pageState)
            }
        }
    )

    // Restarts whenever the drafts list changes. Only String keys pass mapNotNull, and those are
    // the grid's "draft_<projectId>" keys, so the view model receives that prefixed form.
    // distinctUntilChanged drops repeats while scrolling within the same visible set.
    LaunchedEffect(gridState, drafts) {
        snapshotFlow {
            gridState.layoutInfo.visibleItemsInfo.mapNotNull { it.key as? String }.toSet()
        }.distinctUntilChanged().collect { visibleIds ->
            viewModel.setVisibleProjectIds(visibleIds)
        }
    }

    // Loads the next page when the list nears its end or does not fill the viewport.
    LaunchedEffect(gridState, hasMore, isLoadingNextPage, uiState.isLoadingPage, isRefreshing) {
        // The effect restarts whenever one of the guarding flags changes, so the collector checks
        // the values current at its launch. Each restart also emits the current layout snapshot
        // first, which can start a load without any scroll.
        snapshotFlow {
            val layoutInfo = gridState.layoutInfo
            val total = layoutInfo.totalItemsCount
            // An empty grid has no last visible item, so the index defaults to 0; with total 0 the
            // remaining count below becomes -1, which is under the threshold.
            val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            // True when every item is visible at once, meaning the list already ends on screen and
            // scrolling could never bring it closer to its end.
            val contentFillsViewport = total > 0 && layoutInfo.visibleItemsInfo.size >= total
            // Builds ((total, lastVisible), allVisible), which the collector destructures in two
            // steps.
            total to lastVisible to contentFillsViewport
        }.distinctUntilChanged().collect { (info, contentFillsViewport) ->
            val (totalItems, lastVisibleIndex) = info

            // Counts the items after the last visible one: a total of 40 with index 37 last
            // visible leaves 2.
            val remainingItemCount = totalItems - 1 - lastVisibleIndex

            // More pages must exist and no page, next-page or refresh load may be running; the
            // position test passes either near the end or when all items are visible.
            val canLoadMore =
                hasMore &&
                        !uiState.isLoadingPage &&
                        !isLoadingNextPage &&
                        !isRefreshing &&
                        (remainingItemCount <= AUTO_LOAD_THRESHOLD || contentFillsViewport)

            if (!canLoadMore) {
                return@collect
            }

            viewModel.loadNextPage()
        }
    }

    // The theme scope passed in as it is forwarded as the last argument.
    AppThemeScreen() {
        renderDraftContent(viewModel, gridState, uiStateRef, activity, draftsRef, density, isRefreshingRef, isLoadingNextPageRef, hasMoreRef, it)
    }
}

/**
 * The draft page's content (DraftComposableLambda case 0): the skeleton, error, empty page or the
 * grid under the title bar, and the loading dialog over them.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun renderDraftContent(
    viewModel: DraftViewModel,
    gridState: LazyGridState,
    uiStateState: State<DraftUiState>,
    activity: ComponentActivity?,
    draftsState: State<List<DraftItem>>,
    density: Density,
    isRefreshingState: State<Boolean>,
    isLoadingNextPageState: State<Boolean>,
    hasMoreState: State<Boolean>,
    scope: AppThemeScope,
): Any {
    // Delegating through the State holders reads their values inside this composition, so a change
    // in a view model flow recomposes this content.
    val uiState by uiStateState
    val drafts by draftsState
    val isRefreshing by isRefreshingState
    val isLoadingNextPage by isLoadingNextPageState
    val hasMore by hasMoreState
    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // Checked in this order: the loading skeleton wins over the error page, which wins over
        // the empty page; the refreshable grid shows only when none of these flags is set.
        when {
            uiState.isLoadingPage -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The skeleton grid uses its own default state and has scrolling off, so the
                    // load-more and visibility collectors read nothing from it.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 4.dp),
                        contentPadding = PaddingValues(top = AddStoryDimens.titleBarHeight),
                        userScrollEnabled = false,
                    ) {
                        // Twenty placeholder cells fill the two columns behind the loading card.
                        items(20, itemContent = DraftScreenSingletons.emptyItem)
                    }
                    // The loading card gets the window width, converted from pixels to dp with the
                    // current density.
                    ImageLoadingCard(with(density) { LocalWindowInfo.current.containerSize.width.toDp() })
                }
            }

            uiState.isErrorPage -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The retry button asks for the drafts again as a refresh.
                    EmptyCard(
                        modifier = Modifier
                            .padding(horizontal = 85.dp)
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        iconRes = 0,
                        title = stringResource(CommonR.string.common_load_failed),
                        titleColor = AppTheme.colors.textPrimary,
                        subtitle = stringResource(CommonR.string.common_check_network_retry),
                        subtitleColor = AppTheme.colors.textSecondary,
                        buttonText = stringResource(CommonR.string.common_retry),
                        buttonTextColor = AppTheme.colors.textPrimary,
                        buttonColor = AppTheme.colors.accent,
                        onButtonClick = {
                            viewModel.loadUserDrafts(refresh = true)
                        }
                    )
                }
            }

            uiState.isEmptyPage -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.home_draft_empty),
                        color = AppTheme.colors.textPrimary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W500
                    )
                }
            }

            else -> {
                // The top indicator follows isRefreshing and the bottom one follows
                // isLoadingNextPage, bottom content shows only while hasMore holds, and pulling
                // down calls reload.
                PullToRefreshGrid(
                    modifier = Modifier
                        .debugTestTag("drafts_list_view")
                        .fillMaxSize()
                        .padding(horizontal = 4.dp),
                    icon = AppIcons.refreshIcon,
                    columns = GridCells.Fixed(2),
                    topEnabled = isRefreshing,
                    bottomEnabled = isLoadingNextPage,
                    hasBottomContent = hasMore,
                    onRefresh = { viewModel.reload() },
                    state = gridState,
                    contentPadding = PaddingValues(top = AddStoryDimens.titleBarHeight)
                ) {
                    // Keys are "draft_" plus projectId; the lazy grid requires unique keys, so two
                    // drafts with the same projectId cannot be shown together. Stable keys also
                    // keep each card's state attached to its draft when the list changes.
                    itemsIndexed(
                        items = drafts,
                        key = { _, draft -> "draft_${draft.projectId}" }
                    ) { _, draft ->
                        DraftCard(
                            item = draft,
                            onCardClick = {
                                viewModel.editDraft(draft)
                            },
                            onDraftDeleteConfirm = {
                                viewModel.selectDraft(draft)
                            }
                        )
                    }
                }
            }
        }
        // Drawn after the content inside the Box, so it sits on top, while the content's top
        // padding of titleBarHeight keeps the first row below it. Back goes through the activity's
        // dispatcher and does nothing when there is no activity.
        TitleBar(
            modifier = Modifier.themeToTransTitleBg(),
            navIcon = AppIcons.back,
            navIconStyle = LiquidIconStyle.WhiteLiquid,
            title = stringResource(R.string.home_draft_title),
            titleColor = AppTheme.colors.textPrimary,
            onNavClick = {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        )
    }
    // Placed outside the Box, the dialog shows over whichever state is drawn, with no dimming, and
    // its empty onDismiss leaves it up until the flag clears.
    if (uiState.showLoadingDialog) {
        LoadingDialog(
            message = stringResource(R.string.home_loading),
            showClose = false,
            dimAmount = 0f,
            onDismiss = {}
        )
    }
    // The declared return type is Any, so Unit is returned explicitly.
    return Unit
}

/** Pull to refresh: the first page again. */
fun reloadDrafts(viewModel: DraftViewModel): Any = viewModel.reload()

/** The next page, unless there is none or a load is running. */
fun loadMoreIfIdle(viewModel: DraftViewModel): Any {
    // Skips the call while either the view model's page-load flag or its loading-dialog flag is
    // set.
    if (!viewModel.loadingPage.value && !viewModel.loadingDialog.value) {
        viewModel.loadNextPage()
    }
    return Unit
}

/** The error page's retry button: the first page as a refresh. */
fun retryLoad(viewModel: DraftViewModel): Any = viewModel.loadUserDrafts(isRefresh = true)

/** The screen's ui state, read by the load-more collector for its page skeleton flag. */
fun draftUiState(uiState: androidx.compose.runtime.State<*>): DraftUiState = uiState.value as DraftUiState

/** Whether a refresh (the loading dialog) is running. */
fun isDraftRefreshing(isRefreshing: androidx.compose.runtime.State<*>): Boolean? = isRefreshing.value as Boolean

/** Whether the next page is loading. */
fun isLoadingNextDraftPage(isLoadingNextPage: androidx.compose.runtime.State<*>): Boolean? = isLoadingNextPage.value as Boolean

/** Whether the server has more pages. */
fun hasMoreDrafts(hasMore: androidx.compose.runtime.State<*>): Boolean = hasMore.value as Boolean

/** The title bar's back arrow: a back press on the activity. */
fun onBackPressed(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()
