package overscroll

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.launch

/** Which way a vertical pager was dragged past its end. */
enum class DragDirection {
    /** Pushed up past the last page. */
    UP,

    /** Pulled down past the first page. */
    DOWN,
}

/**
 * Lets a vertical pager be dragged past its first page ([overscrollAtTop]) or last page
 * ([overscrollAtBottom]). The content follows the drag, slowed by [resistance]; releasing after
 * more than [threshold] px of drag calls [onOverScroll], and the content springs back.
 */
@Composable
fun OverScrollWrapper(
    pagerState: PagerState,
    enabled: Boolean,
    overscrollAtTop: Boolean,
    overscrollAtBottom: Boolean,
    threshold: Float,
    resistance: Float,
    onOverScroll: (atTop: Boolean, atBottom: Boolean, direction: DragDirection) -> Unit,
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val dragDistance = remember { mutableFloatStateOf(0f) }
    val currentOnOverScroll by rememberUpdatedState(onOverScroll)
    val topEnabled by rememberUpdatedState(enabled && overscrollAtTop)
    val bottomEnabled by rememberUpdatedState(enabled && overscrollAtBottom)

    val connection = remember(pagerState) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val distance = dragDistance.floatValue
                // Dragging back first takes away the overscroll before the pager moves.
                if (distance > 0f && available.y < 0f || distance < 0f && available.y > 0f) {
                    val next = if (distance > 0f) (distance + available.y).coerceAtLeast(0f)
                    else (distance + available.y).coerceAtMost(0f)
                    dragDistance.floatValue = next
                    return Offset(0f, next - distance)
                }
                return Offset.Zero
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (source != NestedScrollSource.UserInput || available.y == 0f) return Offset.Zero
                val atTop = available.y > 0f && !pagerState.canScrollBackward && topEnabled
                val atBottom = available.y < 0f && !pagerState.canScrollForward && bottomEnabled
                if (!atTop && !atBottom) return Offset.Zero
                dragDistance.floatValue += available.y
                return available
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                val distance = dragDistance.floatValue
                if (distance == 0f) return Velocity.Zero
                if (distance >= threshold) {
                    currentOnOverScroll(true, false, DragDirection.DOWN)
                } else if (distance <= -threshold) {
                    currentOnOverScroll(false, true, DragDirection.UP)
                }
                scope.launch {
                    val spring = Animatable(distance)
                    spring.animateTo(0f) { dragDistance.floatValue = value }
                }
                return available
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(connection)
            .graphicsLayer { translationY = dragDistance.floatValue / resistance }
    ) {
        content()
    }
}
