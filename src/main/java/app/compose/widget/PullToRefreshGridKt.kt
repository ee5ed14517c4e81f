/*
 * Wraps a LazyVerticalGrid with pull-to-refresh at the top and pull-to-load at the bottom, driven
 * by a NestedScrollConnection that reads the grid's leftover scroll. While a drag runs at an edge,
 * onPostScroll grows an offset and arms a pending flag once the offset reaches 60 dp. onPostFling,
 * which runs after release, then either fires onRefresh or collapses the offset and calls onReset.
 * The top offset is the height of a full-span header item, and the bottom offset both lifts the
 * grid and sizes an overlay box, each holding a rotating icon. Two LaunchedEffects follow the
 * caller's topEnabled and bottomEnabled flags to hold the indicators open or close them.
 */
package app.compose.widget

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import icons.AppIcons
import kotlinx.coroutines.launch
import theme.AppTheme

/**
 * Both edges report through the same onRefresh callback, so the call alone does not say which edge
 * fired. onReset runs whenever a pull collapses without firing, whether released short or
 * cancelled. Bottom pulls happen only when hasBottomContent is true.
 */
@Composable
fun PullToRefreshGrid(
    modifier: Modifier = Modifier,
    icon: Int = AppIcons.refreshIcon(),
    columns: GridCells,
    topEnabled: Boolean,
    bottomEnabled: Boolean = false,
    hasBottomContent: Boolean = false,
    onRefresh: () -> Unit,
    onReset: () -> Unit = {},
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    content: LazyGridScope.() -> Unit
) {
    val density = LocalDensity.current
    val haptic = LocalHapticFeedback.current
    // Scope for the resets launched from onPostScroll, which is not a suspend function.
    val scope = rememberCoroutineScope()
    // Threshold in pixels for both edges; at density 2.0 it is 120 px, so drags of 50 px then 80
    // px reach 130 px and arm the refresh on the second delta.
    val refreshThresholdPx = with(density) { 60.dp.toPx() }

    // State management
    val pullOffset = remember { mutableFloatStateOf(0f) }
    // Bottom pull distance in pixels; it sizes the bottom box and shifts the grid up by the same
    // amount, just as pullOffset above is the header height.
    val refreshOffset = remember { mutableFloatStateOf(0f) }

    // Flag set during scroll, processed when scroll ends
    val pendingTopRefresh = remember { mutableStateOf(false) }
    val pendingBottomRefresh = remember { mutableStateOf(false) }

    // Dragging flags to detect scroll completion
    val isTopDragging = remember { mutableStateOf(false) }
    val isBottomDragging = remember { mutableStateOf(false) }

    // Set when a top refresh starts, either in onPostFling or through topEnabled, and cleared only
    // when topEnabled changes to false; while set, new top pulls are ignored and the header icon
    // spins.
    val isRefreshing = remember { mutableStateOf(false) }
    // Bottom counterpart of isRefreshing: it blocks new bottom pulls and makes the bottom icon
    // spin.
    val isLoadingMore = remember { mutableStateOf(false) }

    // Infinite rotation animation for refresh indicator
    val infiniteTransition = rememberInfiniteTransition(label = "refresh_rotation")
    // While either load runs this loops from 0 to 360 degrees each second; otherwise start and
    // target are both 0, so the value stays still and the icons use pull progress instead.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = if (isRefreshing.value || isLoadingMore.value) 360f else 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "refresh_rotation"
    )

    // Follow the caller's top refresh state
    LaunchedEffect(topEnabled) {
        // Runs on first composition and each time topEnabled changes. Turning it on opens the
        // header to exactly the threshold height, whatever the pull reached.
        if (topEnabled) {
            isRefreshing.value = true
            pullOffset.floatValue = refreshThresholdPx
        } else {
            isRefreshing.value = false
            pendingTopRefresh.value = false
            // An active drag keeps its height here; onPostScroll or onPostFling collapses it when
            // the drag ends.
            if (!isTopDragging.value) {
                pullOffset.floatValue = 0f
            }
        }
    }

    // Follow the caller's bottom loading state
    LaunchedEffect(bottomEnabled) {
        // Unlike the top effect, turning bottomEnabled on does not set refreshOffset, so the
        // bottom box keeps the height the pull left, or stays hidden at zero.
        if (bottomEnabled) {
            isLoadingMore.value = true
        } else {
            isLoadingMore.value = false
            pendingBottomRefresh.value = false
            // Collapses the bottom box and the grid's upward shift even while a drag is active.
            refreshOffset.floatValue = 0f
        }
    }

    // Create NestedScrollConnection
    val nestedScrollConnection = remember(topEnabled, bottomEnabled, hasBottomContent) {
        // Keyed on the three flags so the object sees their current values; the state holders
        // above are remembered separately and survive each rebuild.
        object : NestedScrollConnection {

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Total vertical movement of this event, whether or not the grid used it; positive
                // means the finger moves down.
                val dragAmount = consumed.y + available.y

                // When at top edge and scrolling down
                if (dragAmount > 0 && state.firstVisibleItemIndex == 0 &&
                    state.firstVisibleItemScrollOffset == 0) {

                    // A new pull is ignored while the caller reports a refresh (topEnabled) or one
                    // was started locally (isRefreshing). Only a drag grows the header; a fling's
                    // deltas neither grow it nor end the pull before onPostFling.
                    if (!topEnabled && !isRefreshing.value && source == NestedScrollSource.Drag) {
                        if (!isTopDragging.value) {
                            isTopDragging.value = true
                        }

                        // Adds the movement to the header height, which grows the header item on
                        // the next layout.
                        pullOffset.floatValue =
                            (pullOffset.floatValue + dragAmount).coerceAtLeast(0f)

                        // The pending flag makes the haptic fire once per pull even though later
                        // deltas stay above the threshold.
                        if (pullOffset.floatValue >= refreshThresholdPx) {
                            if (!pendingTopRefresh.value) {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                pendingTopRefresh.value = true
                            }
                        }

                        // Claiming the whole leftover keeps it from parents; events that fail the
                        // checks above fall through to the bottom check instead.
                        return available
                    }

                } else {
                    // Any scroll that is not downward at the top edge ends the pull. This
                    // drops a pending refresh, so dragging back up before release cancels it.
                    if (isTopDragging.value) {
                        // Clearing the drag mark keeps onPostFling from resolving this pull a
                        // second time.
                        isTopDragging.value = false
                        if (pendingTopRefresh.value) {
                            pendingTopRefresh.value = false
                        }
                        if (pullOffset.floatValue > 0f) {
                            // The collapse and onReset run in a coroutine on the composable's
                            // scope rather than inline in this callback.
                            scope.launch {
                                pullOffset.floatValue = 0f
                                onReset()
                            }
                        }
                    }
                }

                // When at bottom edge and scrolling up
                if (!isLoadingMore.value && !bottomEnabled && hasBottomContent) {
                    // Bottom pulls need bottom content and no load running or reported by the
                    // caller.
                    val layoutInfo = state.layoutInfo
                    // Viewport height in pixels, compared below with the bottom edge of the last
                    // visible item.
                    val viewportHeight = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
                    // Three checks: the movement is upward, the last index is within the visible
                    // range, and the last visible item's bottom reaches the viewport end. Example:
                    // total 20 items, first visible 15, 5 visible gives 20 > 19. Both counts
                    // include the header and the empty trailing item added around the caller's
                    // content.
                    if (dragAmount < 0 &&
                        state.firstVisibleItemIndex + layoutInfo.visibleItemsInfo.size > layoutInfo.totalItemsCount - 1 &&
                        layoutInfo.visibleItemsInfo.lastOrNull()?.let { it.offset.y + it.size.height >= viewportHeight } == true) {

                        if (!isBottomDragging.value) {
                            isBottomDragging.value = true
                        }

                        // Use refreshOffset for bottomOffset too
                        val abs = kotlin.math.abs(dragAmount)
                        // Upward deltas are negative, so their size is added and the box grows as
                        // the finger moves up. No source is checked here, so fling deltas also
                        // pass this branch.
                        refreshOffset.floatValue =
                            (refreshOffset.floatValue + abs).coerceAtLeast(0f)

                        // Same threshold and one-shot haptic as the top edge.
                        if (refreshOffset.floatValue >= refreshThresholdPx) {
                            if (!pendingBottomRefresh.value) {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                pendingBottomRefresh.value = true
                            }
                        }

                        return available

                    } else {
                        // Leaving the bottom edge or moving down ends the pull and drops any armed
                        // load, as on the top edge.
                        if (isBottomDragging.value) {
                            isBottomDragging.value = false
                            if (pendingBottomRefresh.value) {
                                pendingBottomRefresh.value = false
                            }
                            if (refreshOffset.floatValue > 0f) {
                                scope.launch {
                                    refreshOffset.floatValue = 0f
                                    onReset()
                                }
                            }
                        }
                    }
                }

                // Events not claimed by either edge pass their leftover to parents untouched.
                return Offset.Zero
            } // end of onPostScroll

            /**
             * Release resolves a pull: this acts only on a drag still marked active by
             * onPostScroll, so a pull already cancelled there is skipped.
             */
            override suspend fun onPostFling(
                consumed: Velocity,
                available: Velocity
            ): Velocity {
                // When fling ends, start any pending refresh and stop dragging
                if (isTopDragging.value) {
                    isTopDragging.value = false
                    if (pendingTopRefresh.value) {
                        pendingTopRefresh.value = false
                        // isRefreshing is set before onRefresh so new pulls are blocked at once;
                        // the header keeps its released height until the topEnabled effect resizes
                        // it.
                        isRefreshing.value = true
                        onRefresh()
                    } else if (!isRefreshing.value && pullOffset.floatValue > 0f) {
                        // A pull released short of the threshold collapses at once and reports
                        // onReset.
                        pullOffset.floatValue = 0f
                        onReset()
                    }
                }
                if (isBottomDragging.value) {
                    isBottomDragging.value = false
                    if (pendingBottomRefresh.value) {
                        pendingBottomRefresh.value = false
                        // The bottom load reuses onRefresh; refreshOffset keeps its released
                        // height until the bottomEnabled effect runs with false.
                        isLoadingMore.value = true
                        onRefresh()
                    } else if (!isLoadingMore.value && refreshOffset.floatValue > 0f) {
                        refreshOffset.floatValue = 0f
                        onReset()
                    }
                }
                // Returning zero leaves the whole remaining velocity to parents.
                return Velocity.Zero
            }
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The grid gets the connection and is shifted up by refreshOffset, so the bottom box shows
        // in the space this opens. A full-span header goes before the caller's content and an
        // empty full-span item after it, so index 0 in the top check is the header.
        LazyVerticalGrid(
            columns = columns,
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(nestedScrollConnection)
                .offset(
                    y = with(density) { (-refreshOffset.floatValue).toDp() }
                ),
            state = state,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            horizontalArrangement = horizontalArrangement,
            content = {
                item(
                    span = { GridItemSpan(maxLineSpan) }
                ) {
                    // Header height is pullOffset in dp; at 0 it takes no space and the grid looks
                    // unchanged.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(with(density) { pullOffset.floatValue.toDp() })
                    ) {
                        // Show rotating image while pulled down
                        if (pullOffset.floatValue > 0f) {
                            Image(
                                painter = painterResource(icon),
                                contentDescription = "Refreshing",
                                modifier = Modifier
                                    .size(24.dp)
                                    .align(Alignment.Center)
                                    .rotate(
                                        // If refreshing, always rotate with animation
                                        if (isRefreshing.value) {
                                            // While pulling, the icon turns with progress: 60 px
                                            // of a 120 px threshold gives 180 degrees, and a pull
                                            // past the threshold keeps turning beyond 360.
                                            rotation
                                        } else {
                                            // If just pulling, rotate based on pull progress (0° to 360°)
                                            if (refreshThresholdPx > 0f) {
                                                (pullOffset.floatValue / refreshThresholdPx) * 360f
                                            } else {
                                                // Guards against dividing by a zero threshold.
                                                0f
                                            }
                                        }
                                    ),
                                colorFilter = ColorFilter.tint(AppTheme.colors.primary)
                            )
                        }
                    }
                }
                content()
                item(
                    span = { GridItemSpan(maxLineSpan) }
                ) {
                }
            }
        )

        // The bottom box exists only while refreshOffset is positive, so it vanishes when a reset
        // or the effect zeroes it; its height is measured above the navigation bar inset.
        if (hasBottomContent && refreshOffset.floatValue > 0f) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .height(with(density) { refreshOffset.floatValue.toDp() })
            ) {
                // Show rotating image when loading more or pulling up
                Image(
                    painter = painterResource(icon),
                    contentDescription = "Loading More",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center)
                        .rotate(
                            // If loading more, always rotate with animation
                            if (isLoadingMore.value) {
                                // Spins with the shared animation while a bottom load runs;
                                // otherwise it turns with pull progress like the header.
                                rotation
                            } else {
                                // If just pulling up, rotate based on pull progress (0° to 360°)
                                if (refreshThresholdPx > 0f) {
                                    (refreshOffset.floatValue / refreshThresholdPx) * 360f
                                } else {
                                    // Same zero-threshold guard as the header icon.
                                    0f
                                }
                            }
                        ),
                    colorFilter = ColorFilter.tint(AppTheme.colors.primary)
                )
            }
        }
    }
}
