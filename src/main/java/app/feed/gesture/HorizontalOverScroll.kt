/*
 * Wraps pager content in a full-size Box whose nested-scroll connection catches horizontal drags
 * past the first or last page. The drag offset and pending direction live in state remembered per
 * page, page count and tag, so moving to another page starts from zero.
 * HorizontalOverScrollConnection adds to that state during drags and reports the gesture after the
 * fling. An effect here clears both values whenever the pager is not scrolling.
 */
package app.feed.gesture

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp

/**
 * 水平越界拖动(OverScroll)拦截的包装组件
 */
@Composable
fun HorizontalOverScrollWrapper(
    modifier: Modifier,
    pagerState: PagerState,
    enabled: Boolean = true,
    overscrollAtStart: Boolean = true,
    overscrollAtEnd: Boolean = true,
    tag: String = "",
    onOverScroll: ((atStart: Boolean, atEnd: Boolean, direction: OverScrollDirection) -> Unit)? = null,
    content: @androidx.compose.runtime.Composable () -> Unit
) {
    val density = androidx.compose.ui.platform.LocalDensity.current
    // Pixels a drag must pass before a direction is recorded; at density 2.0 this is 40px.
    val threshold = with(density) { 20.dp.toPx() }

    // For example, the first page of five with an empty tag gives "0_5_".
    val stateKey = "${pagerState.currentPage}_${pagerState.pageCount}_$tag"

    val dragOffset = androidx.compose.runtime.remember(stateKey) { androidx.compose.runtime.mutableFloatStateOf(0f) }
    val directionState = androidx.compose.runtime.remember(stateKey) { androidx.compose.runtime.mutableStateOf<OverScrollDirection?>(null) }

    // 监听滑动状态，Pager 停止滚动时将拖动状态归零
    val isPagerScrolling = pagerState.isScrollInProgress
    // Runs on first composition and again whenever the scrolling flag flips or the key changes.
    androidx.compose.runtime.LaunchedEffect(isPagerScrolling, stateKey) {
        if (!pagerState.isScrollInProgress) {
            dragOffset.floatValue = 0f
            directionState.value = null
        }
    }
    
    // NestedScrollConnection: 拦截手势传递
    val connection = androidx.compose.runtime.remember(stateKey, enabled, onOverScroll) {
        // enabled and onOverScroll refresh when they change; threshold refreshes only when
        // stateKey changes.
        HorizontalOverScrollConnection(
            enabled = enabled,
            pagerState = pagerState,
            overscrollAtStart = overscrollAtStart,
            overscrollAtEnd = overscrollAtEnd,
            threshold = threshold,
            dragOffset = dragOffset,
            directionState = directionState,
            onOverScroll = onOverScroll
        )
    }
    
    // nestedScroll lets the connection see scroll deltas from scrollable descendants inside
    // content.
    Box(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(connection),
        contentAlignment = androidx.compose.ui.Alignment.TopStart
    ) {
        content()
    }
}

private const val TAG = "HorizontalOverScroll"
