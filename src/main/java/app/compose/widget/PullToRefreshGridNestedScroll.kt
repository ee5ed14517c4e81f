/*
 * Turns vertical drags at either end of a lazy grid into top and bottom pull offsets before the
 * grid scrolls them. onPreScroll grows an offset while the grid sits at its first or last item,
 * shrinks it when the drag reverses, and flags refreshing once the offset reaches threshold.
 * onPostFling then marks that refresh as triggered, or launches PullToRefreshGridSettle to animate
 * a partial pull back to zero.
 */
package app.compose.widget

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PullToRefreshGridNestedScroll(
    private val topEnabled: Boolean,
    private val bottomEnabled: Boolean,
    private val gridState: LazyGridState,
    private val threshold: Float,
    private val hapticFeedback: HapticFeedback,
    private val hasBottomContent: Boolean,
    private val topSettling: MutableState<Boolean>,
    private val bottomSettling: MutableState<Boolean>,
    private val topRefreshing: MutableState<Boolean>,
    private val bottomRefreshing: MutableState<Boolean>,
    private val topOffset: MutableFloatState,
    private val bottomOffset: MutableFloatState,
    private val onTopRefresh: () -> Unit,
    private val scope: CoroutineScope,
    private val onBottomRefresh: () -> Unit,
    private val topRefreshTriggered: MutableState<Boolean>,
    private val bottomRefreshTriggered: MutableState<Boolean>
) : NestedScrollConnection {

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        if (topRefreshing.value) {
            topRefreshTriggered.value = true
            // onTopRefresh is called here only when topEnabled is false, and this method never
            // resets topRefreshing itself.
            if (!topEnabled) onTopRefresh()
        } else if (topOffset.floatValue > 0f) {
            // Set before the launch so that onPreScroll rejects downward pulls at once, before the
            // coroutine's first frame.
            topSettling.value = true
            scope.launch { PullToRefreshGridSettle(topOffset, topRefreshTriggered, topSettling).invoke() }
        }

        if (bottomRefreshing.value) {
            bottomRefreshTriggered.value = true
            // The bottom callback also needs hasBottomContent, the same guard that lets
            // onPreScroll grow bottomOffset at all.
            if (!bottomEnabled && hasBottomContent) onBottomRefresh()
        } else if (bottomOffset.floatValue > 0f) {
            bottomSettling.value = true
            scope.launch { PullToRefreshGridSettle(bottomOffset, bottomRefreshTriggered, bottomSettling).invoke() }
        }
        return super.onPostFling(consumed, available)
    }


    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // While a refresh runs or the indicator settles, pulls in that direction are left to the grid.
        if ((topEnabled || topSettling.value) && available.y > 0f) return Offset.Zero
        if ((bottomEnabled || bottomSettling.value) && available.y < 0f) return Offset.Zero
        // Once an edge has crossed threshold its offset stays frozen until the refreshing flag is
        // cleared.
        if (topRefreshing.value) return Offset.Zero
        if (bottomRefreshing.value) return Offset.Zero

        val isAtTop = gridState.firstVisibleItemIndex == 0 && gridState.firstVisibleItemScrollOffset == 0
        if (isAtTop && available.y > 0f && topOffset.floatValue < threshold) {
            // Clamped so the offset stops exactly at threshold: offset 80, threshold 100 and a
            // drag of 30 give newOffset 100, consume 20 and leave 10 for the grid.
            val newOffset = (topOffset.floatValue + available.y).coerceAtMost(threshold)
            val dy = newOffset - topOffset.floatValue
            topOffset.floatValue = newOffset
            // The refreshing check keeps the haptic from firing twice. After this point the early
            // return above blocks further pulls.
            if (topOffset.floatValue >= threshold && !topRefreshing.value) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                topRefreshing.value = true
            }
            return Offset(0f, dy)
        }

        // Reversing a partial top pull shrinks the offset first: offset 40 with a drag of -50
        // gives 0, consumes -40 and passes -10 to the grid.
        if (topOffset.floatValue > 0f && available.y < 0f && !topRefreshing.value) {
            val newOffset = (topOffset.floatValue + available.y).coerceAtLeast(0f)
            val dy = newOffset - topOffset.floatValue
            topOffset.floatValue = newOffset
            return Offset(0f, dy)
        }

        if (hasBottomContent) {
            val layoutInfo = gridState.layoutInfo
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            // An empty grid has no last item, so the null index never equals -1 and bottom pulling
            // is skipped.
            val isAtBottom = lastVisibleItem?.index == layoutInfo.totalItemsCount - 1

            if (isAtBottom && available.y < 0f && bottomOffset.floatValue < threshold) {
                // Upward drags are negative, so the sign is flipped to grow bottomOffset and
                // flipped back in the returned consumption.
                val scrollAmount = -available.y
                val newOffset = (bottomOffset.floatValue + scrollAmount).coerceAtMost(threshold)
                val dy = newOffset - bottomOffset.floatValue
                bottomOffset.floatValue = newOffset
                if (bottomOffset.floatValue >= threshold && !bottomRefreshing.value) {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    bottomRefreshing.value = true
                }
                return Offset(0f, -dy)
            }

            if (bottomOffset.floatValue > 0f && available.y > 0f && !bottomRefreshing.value) {
                val newOffset = (bottomOffset.floatValue - available.y).coerceAtLeast(0f)
                val dy = bottomOffset.floatValue - newOffset
                bottomOffset.floatValue = newOffset
                return Offset(0f, dy)
            }
        }
        return Offset.Zero
    }
}
