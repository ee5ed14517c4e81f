/*
 * Wraps a vertical lazy staggered grid with a pull gesture. A nested scroll connection turns
 * leftover downward scrolling at the top into a growing full-width header, and once a fling ends
 * with the header past 60dp, it settles the header at that height, spins the icon, fires a haptic
 * pulse and calls onRefresh. Two pixel values drive the layout: pullHeight sizes the header item,
 * and contentOffset shifts the whole grid upward and sizes a bottom indicator shown while
 * loadingMore is true. The pre-scroll pass shrinks the header before the grid scrolls, the
 * post-scroll pass grows it, and the post-fling pass chooses between refreshing and letting go.
 * When the caller's refreshing flag goes from true back to false, an effect zeroes every pull
 * value.
 */
package app.compose.widget

import androidx.annotation.DrawableRes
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
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.abs
import theme.AppTheme

/**
 * The caller owns the refresh lifecycle: after onRefresh it must set refreshing to true and later
 * back to false, or isRefreshing and the pull values are never cleared.
 */
@Composable
fun PullToRefreshStaggeredGrid(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    columns: StaggeredGridCells,
    enabled: Boolean,
    refreshing: Boolean = false,
    loadingMore: Boolean = false,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit = {},
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalSpacing: Dp = 0.dp,
    horizontalSpacing: Dp = 0.dp,
    content: LazyStaggeredGridScope.() -> Unit
) {
    val density = LocalDensity.current
    val feedback = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    // A released pull must exceed this many pixels to trigger a refresh, and it is also the pull
    // that maps to one full icon turn; it is recomputed from the current density.
    val pullThreshold = with(density) { 60.dp.toPx() }

    // Height in pixels of the header item at the top of the grid; the pre-scroll pass never lets
    // it drop below zero.
    var pullHeight by remember { mutableFloatStateOf(0f) }
    // Upward shift of the grid and height of the bottom indicator, in pixels; it follows
    // pullHeight while dragging and is pinned to pullThreshold once a refresh is triggered.
    var contentOffset by remember { mutableFloatStateOf(0f) }
    var animateToStart by remember { mutableStateOf(false) }
    var wasRefreshing by remember { mutableStateOf(false) }
    // True during the 150 ms settle animation; every scroll and fling pass returns early while it
    // is set.
    var isAnimating by remember { mutableStateOf(false) }
    var isDragging by remember { mutableStateOf(false) }
    // Set when the settle animation ends and cleared only when refreshing falls back to false.
    var isRefreshing by remember { mutableStateOf(false) }
    var iconLaunched by remember { mutableStateOf(false) }

    val infiniteTransition = rememberInfiniteTransition(label = "refresh_rotation")
    // With a target of 0 the transition runs from 0 to 0, so the angle stays still until
    // isRefreshing or iconLaunched makes the target 360, giving one linear turn per second.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = if (isRefreshing || iconLaunched) 360f else 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "refresh_rotation"
    )

    // Runs whenever enabled changes; disabling mid-pull sets animateToStart, and it also zeroes
    // the header unless a refresh is already running.
    LaunchedEffect(enabled) {
        if (!enabled && pullHeight > 0f && !isAnimating) {
            animateToStart = true
            if (!isRefreshing) pullHeight = 0f
        }
    }

    // wasRefreshing records that the caller entered the refreshing state, so the reset below runs
    // only on a true-to-false change and not on a first composition with refreshing false.
    LaunchedEffect(refreshing) {
        if (refreshing) {
            wasRefreshing = true
            iconLaunched = false
        } else if (wasRefreshing && !refreshing) {
            contentOffset = 0f
            pullHeight = 0f
            isRefreshing = false
            iconLaunched = false
            wasRefreshing = false
        }
    }

    // Keyed on these parameters because the object captures them by value; the pull values are
    // state delegates and are read live.
    val nestedScrollConnection = remember(enabled, refreshing, loadingMore) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (!enabled || isAnimating) return Offset.Zero
                // Only an upward delta while the header is open is taken here, so the header
                // collapses before the grid itself scrolls.
                return if (pullHeight > 0f && available.y < 0) {
                    isDragging = true
                    iconLaunched = false // 重置防止手动拉动时动画触发

                    val consumeY = available.y
                    val oldHeight = pullHeight
                    pullHeight = (pullHeight + consumeY).coerceAtLeast(0f)
                    contentOffset = pullHeight

                    // Consumes only what the header gave up: with pullHeight 40 and available
                    // -100, pullHeight becomes 0, -40 is consumed and -60 goes on to the grid.
                    val actualConsumed = pullHeight - oldHeight
                    Offset(0f, actualConsumed)
                } else {
                    Offset.Zero
                }
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                if (!enabled || isAnimating) return Offset.Zero
                // Grows the header only from downward deltas the grid could not use, and never
                // while the caller reports refreshing.
                return if (consumed.y == 0f && available.y > 0 && !refreshing) {
                    val pullAmount = available.y
                    // Outside a refresh, one event must carry at least 64 px, so a 30 px event
                    // leaves pullHeight unchanged while a 70 px event adds 70; during a refresh,
                    // 16 px suffices if it differs from pullHeight by more than 2 px.
                    if (pullAmount >= 64f || (isRefreshing && pullAmount >= 16f && abs(pullAmount - pullHeight) > 2f)) {
                        val oldPullHeight = pullHeight

                        pullHeight = (pullHeight + pullAmount).coerceAtMost(10000f)
                        contentOffset = pullHeight

                        // The growth is reported as consumed only while isRefreshing is true;
                        // otherwise the whole delta is still offered to parents.
                        if (isRefreshing) {
                            val consumedDelta = pullHeight - oldPullHeight
                            return Offset(0f, consumedDelta)
                        }
                    }
                    Offset.Zero
                } else {
                    Offset.Zero
                }
            }

            /**
             * isDragging is cleared first, so the last branch below treats the drag as over.
             */
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                isDragging = false
                if (pullHeight > 0f && enabled && !refreshing && !isAnimating) {
                    // Past the threshold the header settles to exactly pullThreshold:
                    // contentOffset jumps there at once while pullHeight animates down to it.
                    if (pullHeight > pullThreshold && !isRefreshing) {
                        isAnimating = true
                        contentOffset = pullThreshold
                        // The animation runs in the composition scope so this call can return at
                        // once; isAnimating blocks scroll handling until it finishes.
                        scope.launch {
                            animate(
                                initialValue = pullHeight,
                                targetValue = pullThreshold,
                                animationSpec = tween(150)
                            ) { value, _ ->
                                pullHeight = value
                            }
                            // isRefreshing is set before isAnimating is cleared, so the next
                            // scroll pass already sees the refresh state.
                            isRefreshing = true
                            iconLaunched = true
                            isAnimating = false
                            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                            onRefresh()
                        }
                        // Returning all remaining velocity stops the grid from flinging further
                        // while the header settles.
                        return available
                    } else if (!isRefreshing) {
                        animateToStart = true
                    }
                } else if (!isDragging && pullHeight > 0f && !isRefreshing && !isAnimating) {
                    animateToStart = true
                }
                return Velocity.Zero
            }
        }
    }
    // Places the caller's items between a full-line header sized by pullHeight and an empty
    // full-line footer item.
    val buildColumns: LazyStaggeredGridScope.() -> Unit = {
        item(
            span = StaggeredGridItemSpan.FullLine
        ) {
            val pullHeightDp = with(density) { pullHeight.toDp() }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(pullHeightDp)
            ) {
                if (pullHeight > 0f) {
                    // While refreshing, the icon follows the infinite rotation; otherwise it turns
                    // with the pull, so 30 px of a 60 px threshold gives 180 degrees. The zero
                    // check avoids dividing by a zero threshold.
                    val angle = when {
                        isRefreshing -> rotation
                        pullThreshold > 0f -> pullHeight / pullThreshold * 360f
                        else -> 0f
                    }

                    Image(
                        painter = painterResource(id = iconRes),
                        contentDescription = "Refreshing",
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.Center)
                            .rotate(angle),
                        colorFilter = ColorFilter.tint(
                            AppTheme.colors.primary
                        )
                    )
                }
            }
        }

        content()
        item(
            span = StaggeredGridItemSpan.FullLine,
        ) { }
    }

    Box(modifier = modifier) {
        // The grid is drawn shifted up by contentOffset, and the nestedScroll modifier routes its
        // scroll and fling deltas through the connection above.
        LazyVerticalStaggeredGrid(
            columns = columns,
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(nestedScrollConnection)
                .offset(y = with(density) { (-contentOffset).toDp() }),
            state = state,
            contentPadding = contentPadding,
            verticalItemSpacing = verticalSpacing,
            horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
            content = buildColumns,
        )

        // Shown only while loadingMore is true and the grid is shifted; its height follows
        // contentOffset and sits above the navigation bar inset.
        if (loadingMore && contentOffset > 0f) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .height(with(density) { contentOffset.toDp() })
            ) {
                // 已触发状态走动画，否则按拉动距离比例旋转
                val angle = when {
                    iconLaunched -> rotation
                    pullThreshold > 0 -> contentOffset / pullThreshold * 360f
                    else -> 0f
                }

                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = "Loading More",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center)
                        .rotate(angle),
                    colorFilter = ColorFilter.tint(AppTheme.colors.primary)
                )
            }
        }
    }
}
