/*
 * Lets a drag that starts at the very top of a list go to a callback instead of to the list.
 */
package app.aichat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

internal class ListEdgeNestedScroll(
    private val listState: LazyListState,
    private val onEdgeScroll: ((Float) -> Unit)?
) : NestedScrollConnection {
    /**
     * At the top, a downward user drag is reported and fully consumed, so the list itself does not
     * scroll. In every other case nothing is consumed.
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return if (
            listState.firstVisibleItemIndex == 0 &&
            listState.firstVisibleItemScrollOffset == 0 &&
            available.y > 0f &&
            source == NestedScrollSource.UserInput
        ) {
            onEdgeScroll?.invoke(available.y)
            available
        } else {
            Offset.Zero
        }
    }

    /**
     * Downward distance that is left over after a child has scrolled is also reported at the top,
     * but nothing is consumed here.
     */
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (
            listState.firstVisibleItemIndex == 0 &&
            listState.firstVisibleItemScrollOffset == 0 &&
            available.y > 0f &&
            source == NestedScrollSource.UserInput
        ) {
            onEdgeScroll?.invoke(available.y)
        }
        return Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        // The start of a fling reports zero, which gives the callback an end-of-drag signal. No
        // velocity is consumed, either here or after the fling.
        onEdgeScroll?.invoke(0f)
        return Velocity.Zero
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity = Velocity.Zero
}
