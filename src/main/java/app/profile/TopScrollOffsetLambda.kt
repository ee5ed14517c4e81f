/*
 * Feeds the grid's top scroll offset to an ExposureCollector built with the view model and
 * density. The offset is recomputed whenever the grid's first visible index or offset changes.
 */
package app.profile

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Density
import app.topic2.ExposureCollector

internal class TopScrollOffsetLambda(private val gridState: LazyGridState, private val density: Density, private val viewModel: UserProfileViewModel) {
    suspend fun collectTopScrollOffset() {
        snapshotFlow { getTopScrollOffset(gridState) }.collect(ExposureCollector(1, density, viewModel))
    }

    companion object {
        // Scroll offset of the first item, or Int.MAX_VALUE once the grid has moved past it
        @JvmStatic
        fun getTopScrollOffset(gridState: LazyGridState): Int {
            val firstVisibleItemIndex = gridState.firstVisibleItemIndex
            val firstVisibleItemScrollOffset = gridState.firstVisibleItemScrollOffset
            if (firstVisibleItemIndex == 0) {
                return firstVisibleItemScrollOffset
            }
            // For example, index 0 with offset 120 gives 120, while index 3 gives Int.MAX_VALUE
            // whatever its offset.
            return Int.MAX_VALUE
        }
    }
}
