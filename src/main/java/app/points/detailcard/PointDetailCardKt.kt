/*
 * Shows a scrollable history of point records for one tab, backed by a view model kept separately
 * for each tab. The card reads the view model's ui state and picks one of three views: skeleton
 * rows with a loading overlay, a retry card on error, or otherwise a pull-to-refresh list of
 * records or an empty message. The first load, retry and refresh launch in the view model's scope
 * only when the matching state flag is not already set, while load-more goes straight to
 * loadMoreIfNeeded. The outer box records its measured height so the empty message can fill the
 * whole card.
 */
@file:JvmName("PointDetailCardKt")

package app.points.detailcard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import icons.AppIcons
import app.compose.widget.EmptyCard
import app.compose.widget.PullToRefreshColumn
import app.feed.gesture.ImageLoadingCard
import app.points.detail.LazyItemSpec
import app.points.detail.PointDetailItem
import app.points.detail.PointDetailItemSkeleton
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.points.AssetRecord
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.launch
import theme.AppTheme

/**
 * Fixed number of placeholder rows shown while loading, used by both the loading list and
 * buildSkeletonItems.
 */
private const val POINT_DETAIL_SKELETON_COUNT = 20

@Composable
fun PointDetailCard(
    pointsTabType: LazyItemSpec,
    modifier: Modifier = Modifier,
) {
    // Joins the prefix with the tab's keyPrefix so each tab gets its own view model instance in
    // the store; a keyPrefix of "x" gives "PointDetailCardViewModel_x".
    val viewModelKey = StringBuilder("PointDetailCardViewModel_").append(pointsTabType.keyPrefix).toString()
    val factory = PointDetailCardViewModelFactory(pointsTabType)
    // A factory is built on every composition, but viewModel only uses it when no instance exists
    // yet for this key.
    val viewModel: PointDetailCardViewModel = viewModel(key = viewModelKey, factory = factory)
    val uiState by viewModel.uiState.collectAsState()
    val density = LocalDensity.current
    // Height of the outer box in pixels, written by onSizeChanged; it stays 0 until the first
    // measure, so the empty view has no height before then.
    var emptyHeightPx by remember { mutableStateOf(0) }
    // Keyed on Unit, so it runs once each time the card enters composition; the isLoaded check
    // skips reloading when a kept view model already holds data, such as after coming back to this
    // tab.
    LaunchedEffect(Unit) {
        if (!viewModel.mutableUiState.value.isLoaded) {
            viewModel.viewModelScope.launch {
                viewModel.reloadRecords()
            }
        }
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged(remember { { size: IntSize -> emptyHeightPx = size.height } }),
        contentAlignment = Alignment.TopStart,
    ) {
        // Loading is checked before the error flag, so when both are set only the skeleton shows.
        if (uiState.isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(0.dp),
                ) {
                    items(
                        count = POINT_DETAIL_SKELETON_COUNT,
                        key = { index -> "point_detail_skeleton_$index" },
                    ) {
                        PointDetailItemSkeleton()
                    }
                }
                // Converts the window container width from pixels to dp for the overlay; 1080 px
                // at density 3 gives 360 dp.
                val containerWidth = with(density) { LocalWindowInfo.current.containerSize.width.toDp() }
                ImageLoadingCard(containerWidth)
            }
        } else if (uiState.hasError) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                EmptyCard(
                    modifier = Modifier
                        .padding(horizontal = 85.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    title = stringResource(CommonStrings.common_load_failed),
                    titleColor = AppTheme.colors().textPrimary,
                    subtitle = stringResource(CommonStrings.common_check_network_retry),
                    subtitleColor = AppTheme.colors().textSecondary,
                    buttonText = stringResource(CommonStrings.common_retry),
                    buttonTextColor = AppTheme.colors().textPrimary,
                    buttonColor = AppTheme.colors().buttonBackground,
                    onButtonClick = { retryLoad(viewModel) },
                    iconRes = 0,
                )
            }
        } else {
            val listState = rememberLazyListState()
            // Keyed on hasNext so the collector restarts when paging ends or resumes.
            // snapshotFlow drops repeated values, so load-more fires once when the end comes into
            // view, not on every scroll frame while it stays in view.
            LaunchedEffect(uiState.hasNext) {
                snapshotFlow {
                    // Falls back to -1 when no item is visible, so an empty layout never counts as
                    // reaching the end.
                    val lastVisibleItemIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                    // Becomes true once the last visible index reaches the last record index; with
                    // 20 records and row 19 visible it is true. With no records it stays false, so
                    // the empty header row never triggers load-more.
                    uiState.records.isNotEmpty() && lastVisibleItemIndex >= uiState.records.lastIndex
                }.collect { hasReachedEnd ->
                    if (hasReachedEnd) {
                        loadMorePoints(viewModel)
                    }
                }
            }
            // Both this list's onLoadMore and the snapshotFlow collector above call
            // loadMorePoints, so the view model gets load-more requests from either path.
            app.compose.widget.PullToRefreshColumn(
                modifier = Modifier.fillMaxSize(),
                iconRes = AppIcons.refreshIcon,
                refreshing = uiState.isRefreshing,
                loadingMore = uiState.isLoadingMore,
                canLoadMore = uiState.hasNext,
                onRefresh = { refreshPoints(viewModel) },
                onLoadMore = { loadMorePoints(viewModel) },
                listState = listState,
                contentPadding = PaddingValues(
                    bottom = if (uiState.records.isNotEmpty()) {
                        50.dp
                    } else {
                        0.dp
                    }
                ),
                content = {
                    buildPointsList(
                        scope = this,
                        uiState = uiState,
                        density = density,
                        emptyHeightPx = { emptyHeightPx },
                        pointsTabType = pointsTabType,
                    )
                },
            )
        }
    }
}

private fun buildPointsList(
    scope: LazyListScope,
    uiState: PointDetailCardUiState,
    density: Density,
    emptyHeightPx: () -> Int,
    pointsTabType: LazyItemSpec,
) {
    // The list holds either one row per record or a single empty header, never both.
    if (uiState.records.isNotEmpty()) {
        val records = uiState.records
        scope.items(
            count = records.size,
            key = { index -> assetItemKey(index, records[index]) },
            contentType = { null },
        ) {
            PointDetailItem(
                modifier = Modifier.fillMaxWidth(),
                record = records[it],
            )
        }
    } else {
        scope.item(
            key = "points_empty_header",
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .height(with(density) { emptyHeightPx().toDp() }),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(HomeStringIds.home_flavor_points_no_data, stringResource(pointsTabType.resId)),
                    color = AppTheme.colors().textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500,
                )
            }
        }
    }
}

private fun assetItemKey(itemIndex: Int, item: AssetRecord): Any {
    // Null or blank ids fall back to the index: id "" at index 3 gives "point_detail_3", while id
    // "a7" gives "point_detail_a7".
    return "point_detail_" + (item.id?.takeIf { it.isNotBlank() } ?: itemIndex)
}

private fun retryLoad(viewModel: PointDetailCardViewModel) {
    // Uses the same guard as the first load, so it reloads only when nothing has been loaded yet.
    if (!viewModel.mutableUiState.value.isLoaded) {
        viewModel.viewModelScope.launch {
            viewModel.reloadRecords()
        }
    }
}

private fun refreshPoints(viewModel: PointDetailCardViewModel) {
    // Skips starting a refresh while one is running; the flag is read from mutableUiState directly
    // rather than from the collected state.
    if (!viewModel.mutableUiState.value.isRefreshing) {
        viewModel.viewModelScope.launch {
            viewModel.refreshRecords()
        }
    }
}

private fun loadMorePoints(viewModel: PointDetailCardViewModel) {
    // No guard here; any filtering of repeated requests is left to loadMoreIfNeeded.
    viewModel.loadMoreIfNeeded()
}

/** Keeps the measured height of the card's empty view. */
@kotlin.jvm.JvmExposeBoxed
fun recordSize(heightPx: androidx.compose.runtime.MutableState<Int>, size: IntSize): Any {
    // Writing the state recomposes anything that reads the height, such as the empty header.
    heightPx.value = size.height
    return Unit
}

/** The loading rows of the points history. */
fun buildSkeletonItems(scope: LazyListScope): Any {
    // Uses the same row count as the loading list, but its keys come from app.main.ListItemMapper
    // instead of skeletonKey.
    scope.items(count = POINT_DETAIL_SKELETON_COUNT, key = app.main.ListItemMapper(23) as (Int) -> Any) { PointDetailItemSkeleton() }
    return Unit
}

/**
 * Builds the same key format that the loading list in PointDetailCard builds inline.
 */
fun skeletonKey(index: Int): Any = "point_detail_skeleton_$index"

/** A preview of the card on the "all" tab. */
@androidx.compose.ui.tooling.preview.Preview
@Composable
fun PointDetailCardPreview() {
    // Uses the ALL tab, so it shares that tab's view model key.
    PointDetailCard(LazyItemSpec.ALL)
}

/** PointDetailCardPreview's restart: composes it again. */
@Composable
fun recomposePointDetailCard(changed: Int): Any {
    // The changed argument is not read.
    PointDetailCardPreview()
    return Unit
}
