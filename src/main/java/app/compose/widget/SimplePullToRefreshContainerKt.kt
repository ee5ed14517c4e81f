/*
 * Wraps caller content in a column whose top header grows with a downward pull and shows a
 * rotating refresh icon, and whose content box shifts up during an upward pull to reveal a
 * rotating load-more icon at the bottom. All gesture and animation state is remembered here as
 * Compose state and handed to three effects and a nested scroll connection defined elsewhere; this
 * function only reads that state back to size, offset and rotate the two icons. The effects
 * restart when refreshing, loadingMore or enabled change, and the connection is rebuilt when
 * canLoadMore, refreshing or loadingMore change.
 */
package app.compose.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import icons.AppIcons
import kotlinx.coroutines.Job
import theme.AppTheme
import app.audiocache.UiHelpers
import app.deeplink.DensityUtils

@Composable
fun SimplePullToRefreshContainer(
    modifier: Modifier = Modifier,
    refreshing: Boolean,
    loadingMore: Boolean,
    canLoadMore: Boolean,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    enabled: Boolean = false,
    onRefreshComplete: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
    gridState: LazyGridState,
    iconResId: Int = AppIcons.refreshIcon(),
    content: @Composable () -> Unit
) {

    val density = LocalDensity.current
    val hapticFeedback = LocalHapticFeedback.current
    // Both thresholds are 60dp turned into pixels, so at a density of 2.75 each equals 165 px; the
    // pull values below are compared against them in the same pixel units.
    val refreshThreshold = with(density) { 60.dp.toPx() }
    val loadMoreThreshold = with(density) { 60.dp.toPx() }
    val coroutineScope = rememberCoroutineScope()
    // Reading floatValue during composition subscribes this function, so every pull update
    // recomposes the header height and icon rotation.
    val pullDistance = remember { mutableFloatStateOf(0f) }
    val pressLoadMore = remember { mutableFloatStateOf(0f) }
    val iterSpinAngle = remember { mutableFloatStateOf(0f) }
    val releaseSpinAngle = remember { mutableFloatStateOf(0f) }
    val iterSpinning = remember { mutableStateOf(false) }
    val releaseTheRefreshView = remember { mutableStateOf(false) }
    // Jobs are kept in remembered state so every effect and the connection share the same Job
    // reference across recompositions instead of each holding its own copy.
    val collapseJobState = remember { mutableStateOf<Job?>(null) }
    val releaseJobState = remember { mutableStateOf<Job?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    // Recomputed on each recomposition, so the bottom icon appears only while more data can load
    // and an upward pull is in progress.
    val showBottomProgress = canLoadMore && pressLoadMore.floatValue > 0f

    // 监听刷新状态变化，实现收起效果
    LaunchedEffect(refreshing) {
        // Keying on refreshing makes Compose cancel the running coroutine and start a new one each
        // time the flag flips.
        PullToRefreshCollapseEffect(
            refreshing, onRefreshComplete, collapseJobState, iterSpinAngle, pullDistance, iterSpinning, isLoading
        )
    }

    LaunchedEffect(loadingMore) {
        PullToRefreshReleaseEffect(
            loadingMore, releaseJobState, releaseSpinAngle, pressLoadMore, releaseTheRefreshView
        )
    }

    // 监听 enabled 状态变化
    LaunchedEffect(enabled) {
        // Keyed only on enabled, so refreshing and gridState are passed as they stand when enabled
        // last changed.
        PullRefreshEffect(
            enabled,
            refreshing,
            gridState,
            refreshThreshold,
            hapticFeedback,
            coroutineScope,
            onRefresh,
            iterSpinning,
            isLoading,
            collapseJobState,
            pullDistance,
            iterSpinAngle
        )
    }

    // The connection receives refreshing and loadingMore as plain values, so these keys force a
    // fresh instance whenever they change; otherwise it would keep acting on the values from its
    // first creation.
    val nestedScrollConnection = remember(canLoadMore, refreshing, loadingMore) {
        PullNestedScrollConnection(
            refreshing,
            loadingMore,
            gridState,
            refreshThreshold,
            hapticFeedback,
            canLoadMore,
            loadMoreThreshold,
            releaseTheRefreshView,
            pullDistance,
            iterSpinning,
            pressLoadMore,
            coroutineScope,
            onRefresh,
            iterSpinAngle,
            collapseJobState,
            onLoadMore,
            releaseSpinAngle,
            releaseJobState
        )
    }

    // 下拉刷新图标
    val painter = painterResource(id = iconResId)
    val colorFilter = ColorFilter.tint(AppTheme.colors().iconTint)
    val pW = pullDistance.floatValue

    // The rotation tracks pull progress plus any spin: a pull of 82.5 px against a 165 px
    // threshold gives 180 degrees plus iterSpinAngle. The positive check avoids dividing by zero.
    val rotationAngle = if (refreshThreshold > 0) {
        (pW / refreshThreshold) * 360f + iterSpinAngle.floatValue
    } else {
        iterSpinAngle.floatValue
    }


    // The header sits above the content, and weight(1f) gives the content box whatever height the
    // header leaves, so the content is pushed down as the header grows.
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部刷新头，高度随下拉距离变化
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(DensityUtils.getPx2dp(pullDistance.floatValue).dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Centering the icon in the header keeps it midway through the exposed gap while that
            // gap grows.
            Image(
                painter = painter,
                contentDescription = "Refreshing",
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center)
                    .rotate(rotationAngle),
                colorFilter = colorFilter
            )
        }

        // 内容区域
        Box(
            modifier = Modifier
                .weight(1f)
                .nestedScroll(nestedScrollConnection),
            contentAlignment = Alignment.TopStart
        ) {
            // 上拉加载更多
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .offset(y = (-DensityUtils.getPx2dp(pressLoadMore.floatValue)).dp),
                contentAlignment = Alignment.TopStart
            ) {
                // 内容
                content()
                // The content box is already shifted up by pressLoadMore. The 60dp icon box is
                // drawn below the bottom edge with an offset of 60dp minus the pull, so it is
                // hidden at zero pull and fully in view once the pull reaches 60dp.
                if (showBottomProgress) {
                    // Uses the same formula as the header: progress toward loadMoreThreshold times
                    // 360 degrees, plus releaseSpinAngle, falling back to the spin angle alone
                    // when the threshold is not positive.
                    val angle = if (loadMoreThreshold > 0) {
                        (pressLoadMore.floatValue / loadMoreThreshold) * 360f + releaseSpinAngle.floatValue
                    } else {
                        releaseSpinAngle.floatValue
                    }
                    // 上拉时显示加载更多图标
                    Box(
                        modifier = Modifier
                            .padding(bottom = bottomPadding)
                            .fillMaxWidth()
                            .height(60.dp)
                            .align(Alignment.BottomCenter)
                            .offset(y = 60.dp - DensityUtils.getPx2dp(pressLoadMore.floatValue).dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The painter and tint are resolved again here rather than reusing the
                        // header's values, but they come from the same iconResId and theme color,
                        // so both icons look the same.
                        Image(
                            painter = painterResource(id = iconResId),
                            contentDescription = "Loading More",
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.Center)
                                .rotate(angle),
                            colorFilter = ColorFilter.tint(AppTheme.colors().iconTint)
                        )
                    }
                }
            }
        }
    }
}
