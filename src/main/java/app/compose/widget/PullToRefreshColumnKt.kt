/*
 * A lazy column with pull-to-refresh at the top and pull-up-to-load-more at the bottom, driven by
 * a nested scroll connection that turns leftover user drag into two pixel offsets. When the list
 * is already at an edge, onPostScroll grows pullOffset or loadMoreOffset by half the drag.
 * onPreScroll shrinks them again when the drag reverses. Load-more fires while the finger is still
 * down. Refresh is only entered after scrolling stops, and only while enabled is true. The
 * external refreshing and loadingMore flags feed LaunchedEffects that reset the offsets when those
 * flags turn false. The top indicator is the first lazy item, sized to pullOffset. The bottom
 * indicator is an overlay sized to loadMoreOffset while the list is shifted up by the same amount.
 */
package app.compose.widget

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import icons.AppIcons
import theme.AppTheme

/**
 * 可下拉刷新和上拉加载更多的通用列表组件
 *
 * @param modifier Modifier 修饰符
 * @param iconRes 刷新/加载图标资源ID，默认使用 AppIcons.loadingIcon()
 * @param refreshing 外部刷新状态控制，true 表示正在刷新
 * @param loadingMore 外部加载更多状态控制，true 表示正在加载更多
 * @param canLoadMore 是否还有更多数据可加载，false 时上拉不触发加载
 * @param pullEnabled 是否允许下拉
 * @param enabled 是否在松手后判断是否进入刷新
 * @param onRefresh 刷新开始时的回调
 * @param onLoadMore 上拉加载更多回调
 * @param onPullRelease 手指松开时的回调，外部可在此触发下拉刷新判断
 * @param listState LazyColumn 的滚动状态，默认使用 rememberLazyListState()
 * @param contentPadding 内容区域的内边距
 * @param verticalArrangement 子项垂直排列方式
 * @param horizontalAlignment 子项水平对齐方式
 * @param content LazyListScope 的扩展函数，用于构建列表内容
 */
@Composable
fun PullToRefreshColumn(
    modifier: Modifier = Modifier,
    iconRes: Int = AppIcons.loadingIcon(),
    refreshing: Boolean = false,
    loadingMore: Boolean = false,
    canLoadMore: Boolean = false,
    pullEnabled: Boolean = true,
    enabled: Boolean = false,
    onRefresh: (() -> Unit)? = null,
    onLoadMore: () -> Unit = {},
    onPullRelease: () -> Unit = {},
    listState: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: LazyListScope.() -> Unit
) {
    val density = LocalDensity.current
    val haptic = LocalHapticFeedback.current
    // This scope runs the spring-back animation started from onPreFling, which is a suspend
    // callback that should return without waiting for it.
    val coroutineScope = rememberCoroutineScope()

    // 阈值：向下拉刷新的触发距离(像素)
    val triggerDistance = with(density) { 60.dp.toPx() }
    // 下拉刷新指示器的高度(像素)
    var pullOffset by remember { mutableFloatStateOf(0f) }
    // 上拉加载时列表整体上移的偏移量(像素)
    var loadMoreOffset by remember { mutableFloatStateOf(0f) }
    // 是否正在下拉手势中
    var isPullingState by remember { mutableStateOf(false) }
    // 是否正在上拉手势中
    var isLoadMorePullingState by remember { mutableStateOf(false) }
    // 是否已松手触发刷新
    var isReleasedState by remember { mutableStateOf(false) }
    // 本次上拉是否已触发加载更多
    var isLoadMoreTriggeredState by remember { mutableStateOf(false) }
    // 是否处于刷新中状态
    var isRefreshingState by remember { mutableStateOf(false) }
    // 是否处于加载更多中状态
    var isLoadingMoreState by remember { mutableStateOf(false) }
    // 是否已完成刷新
    var isRefreshCompletedState by remember { mutableStateOf(false) }
    // 松手判断读取最新的外部刷新状态
    val currentRefreshing by rememberUpdatedState(refreshing)
    // 手势回调读取最新的下拉开关与回调
    val currentPullEnabled by rememberUpdatedState(pullEnabled)
    // These wrappers let the remembered connection and the long-running scroll collector call the
    // latest lambdas without being rebuilt when the caller passes new ones.
    val currentOnRefresh by rememberUpdatedState(onRefresh)
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)
    val currentOnPullRelease by rememberUpdatedState(onPullRelease)

    // While either busy state is true, the rotation repeats from 0 to 360 degrees every 1000 ms.
    // When both are false the target is 0, so the value stays at 0.
    val infiniteTransition = rememberInfiniteTransition(label = "refresh_rotation")
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = if (isRefreshingState || isLoadingMoreState) 360f else 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "refresh_rotation"
    )

    // 监听刷新状态：刷新开始时通知外部，结束后复位下拉偏移
    LaunchedEffect(refreshing) {
        // This only reacts to changes of the external flag. It calls the onRefresh captured by
        // this composition, not currentOnRefresh.
        if (refreshing) {
            isRefreshingState = true
            isRefreshCompletedState = false
            onRefresh?.invoke()
        } else if (isRefreshingState) {
            isRefreshingState = false
            isRefreshCompletedState = true
            isPullingState = false
            isReleasedState = false
            pullOffset = 0f
        }
    }

    // 启用时监听滚动停止：松手后超过阈值进入刷新，否则复位下拉偏移
    LaunchedEffect(enabled) {
        // The effect restarts whenever enabled changes. While it is false, nothing collects scroll
        // stops, so releasing a pull never enters refresh here.
        if (!enabled) return@LaunchedEffect
        // snapshotFlow emits the current value first and then each change. Only transitions to
        // false (scrolling stopped) are acted on.
        snapshotFlow { listState.isScrollInProgress }.collect { scrolling ->
            if (scrolling) return@collect
            if (isPullingState) {
                isPullingState = false
                // Refresh is entered only once scrolling has stopped with the offset at or past
                // the trigger, and onRefresh is called. The offset is then kept, so the indicator
                // stays open and spinning. A short pull collapses it instantly.
                if (currentPullEnabled && !currentRefreshing && !isRefreshingState && pullOffset >= triggerDistance) {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    isReleasedState = true
                    isRefreshingState = true
                    isRefreshCompletedState = false
                    currentOnRefresh?.invoke()
                } else {
                    pullOffset = 0f
                }
            } else if (isRefreshCompletedState && !listState.canScrollForward) {
                // 刷新完成后列表仍停在底部：继续加载更多
                isRefreshCompletedState = false
                // This call does not check canLoadMore. The flag is cleared first, so a completed
                // refresh triggers at most one such load.
                currentOnLoadMore()
            }
        }
    }

    // 监听加载更多状态：加载结束后将偏移复位到 0
    LaunchedEffect(loadingMore) {
        // Unlike refresh, no callback is invoked here. The load was already requested from the
        // gesture in onPostScroll.
        if (loadingMore) {
            isLoadingMoreState = true
        } else if (isLoadingMoreState) {
            isLoadingMoreState = false
            isLoadMorePullingState = false
            loadMoreOffset = 0f
        }
    }

    // ── 嵌套滚动连接器 ──
    val nestedScrollConnection = remember(
        refreshing,
        loadingMore,
        canLoadMore
    ) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Only finger drags are intercepted. Flings and programmatic scrolls pass straight
                // to the list, so they never grow or shrink either offset.
                if (source != NestedScrollSource.UserInput) return Offset.Zero
                // 向上滑动：先收回已展开的下拉偏移
                if (available.y < 0f && pullOffset > 0f && !isRefreshingState) {
                    // Example: pullOffset 30 and available.y -50 give consumedY -30. The offset
                    // returns to 0 and the list scrolls the remaining 20 px. This is skipped while
                    // refreshing, so the open indicator cannot be pushed closed.
                    val consumedY = maxOf(available.y, -pullOffset)
                    pullOffset += consumedY
                    return Offset(0f, consumedY)
                }
                // 向下滑动：先收回已展开的上拉偏移
                if (available.y > 0f && loadMoreOffset > 0f && !isLoadingMoreState) {
                    // The mirror case: with loadMoreOffset 30 and available.y 50, 30 px go to
                    // collapsing the shift and the list gets 20 px. This is skipped while loading
                    // more.
                    val consumedY = minOf(available.y, loadMoreOffset)
                    loadMoreOffset -= consumedY
                    return Offset(0f, consumedY)
                }
                return Offset.Zero
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Only drag left over after the list itself scrolled reaches this point, so
                // offsets grow only once an edge is hit.
                if (source != NestedScrollSource.UserInput) return Offset.Zero

                // ── 下拉刷新：列表已在顶部仍继续下拉 ──
                if (available.y > 0f && currentPullEnabled && !refreshing && !isRefreshingState &&
                    !listState.canScrollBackward
                ) {
                    isPullingState = true
                    isReleasedState = false
                    // Half of the leftover drag is added, for example 100 px adds 50, capped at
                    // twice the trigger. All of available.y is reported consumed, so a parent
                    // receives none of it.
                    pullOffset = (pullOffset + available.y / 2f).coerceAtMost(triggerDistance * 2f)
                    return Offset(0f, available.y)
                }

                // ── 上拉加载更多：列表已在底部仍继续上拉 ──
                if (available.y < 0f && canLoadMore && !loadingMore && !isLoadingMoreState &&
                    !listState.canScrollForward
                ) {
                    isLoadMorePullingState = true
                    // available.y is negative here, so subtracting it increases the offset. The
                    // cap equals the trigger, so reaching the threshold means reaching the cap: at
                    // 120 px that is 240 px of drag.
                    loadMoreOffset = (loadMoreOffset - available.y / 2f).coerceAtMost(triggerDistance)
                    // 达到加载阈值：触发加载更多（跟手，不松手）
                    if (loadMoreOffset >= triggerDistance && !isLoadMoreTriggeredState) {
                        isLoadMoreTriggeredState = true
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        currentOnLoadMore()
                    }
                    return Offset(0f, available.y)
                }
                return Offset.Zero
            }

            /**
             * Called when the finger lifts, before any fling. Returning Velocity.Zero leaves the
             * whole velocity to the list.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                // 手指松开：通知外层判断是否可下拉刷新
                if (isPullingState) {
                    currentOnPullRelease()
                }
                // 未触发加载更多的上拉偏移回弹到 0
                if (isLoadMorePullingState && !isLoadMoreTriggeredState) {
                    isLoadMorePullingState = false
                    coroutineScope.launch {
                        animate(initialValue = loadMoreOffset, targetValue = 0f) { value, _ ->
                            loadMoreOffset = value
                        }
                    }
                }
                // Cleared on every release so the next gesture can trigger a load again.
                isLoadMoreTriggeredState = false
                return Velocity.Zero
            }
        }
    }

    // ── 外层包裹 Box，实现下拉/上拉的视觉跟随效果 ──
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // 内容区域 —— 上拉时通过 Y 方向偏移量实现视觉跟手效果
        // 刷新指示器在滚动内容内通过 item() 插入
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(nestedScrollConnection)
                .offset(y = with(density) { (-loadMoreOffset).toDp() }),
            state = listState,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            content = {
                // ── 下拉刷新指示器：插入滚动内容最前面 ──
                item {
                    // 刷新指示器高度与 offset 绑定
                    val indicatorHeight = with(density) { pullOffset.toDp() }
                    // The item's height equals pullOffset, so growing it pushes the real content
                    // down. At 0 it takes no space in the list.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(indicatorHeight),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The icon is drawn only while the indicator has height.
                        if (pullOffset > 0f) {
                            // 刷新图标 —— 跟随下拉进度动态旋转（角度 = offset / threshold * 360）
                            val refreshAngle = if (isRefreshingState) {
                                // 刷新中：持续旋转
                                rotation
                            } else {
                                // Example: with trigger 120, an offset of 60 gives 180 degrees and
                                // the 240 cap gives 720 degrees. The guard avoids dividing by
                                // zero.
                                if (triggerDistance > 0) pullOffset / triggerDistance * 360f else 0f
                            }
                            // 图标在 pullOffset 区域内居中，并跟随旋转
                            Image(
                                painter = painterResource(iconRes),
                                contentDescription = "Refreshing",
                                modifier = Modifier
                                    .size(24.dp)
                                    // 在 Box 内居中
                                    .align(Alignment.Center)
                                    .rotate(refreshAngle),
                                colorFilter = ColorFilter.tint(AppTheme.colors.accent)
                            )
                        }
                    }
                }

                // 子内容
                content()

                // 列表末尾的占位项
                item {
                }
            }
        )

        // 上拉加载指示器：偏移在底部
        if (canLoadMore && loadMoreOffset > 0f) {
            // The overlay sits at the bottom above the navigation bar inset, in the gap left by
            // the list's upward shift of the same height.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .height(with(density) { loadMoreOffset.toDp() }),
                contentAlignment = Alignment.TopStart
            ) {
                // 上拉进度图标：加载中显示旋转动画，上拉时跟随进度旋转
                val pullAngle = when {
                    isLoadingMoreState -> rotation
                    // Because loadMoreOffset is capped at the trigger, this angle peaks at exactly
                    // 360 degrees when the load fires.
                    triggerDistance > 0 -> loadMoreOffset / triggerDistance * 360f
                    else -> 0f
                }
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "Loading More",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center)
                        .rotate(pullAngle),
                    colorFilter = ColorFilter.tint(AppTheme.colors.accent)
                )
            }
        }
    }
}
