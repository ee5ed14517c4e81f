/*
 * Watches whether the grid's last visible item is within ten of the end. Each change of that flag
 * goes to a LoadMoreAction, which also gets the grid state, view model and load-more state.
 * snapshotFlow emits only when the Boolean flips, so collection reacts once per crossing rather
 * than on every scroll frame.
 */
package creator.album

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import app.moment.tasks.LoadMoreAction
import kotlinx.coroutines.CoroutineScope
import kotlin.collections.lastOrNull

class LoadMoreCollector(
    private val gridState: LazyGridState,
    private val viewModel: CreatorAlbumViewModel,
    private val loadMoreState: State<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { isNearEnd(gridState) }
            .collect(LoadMoreAction(gridState, viewModel, loadMoreState, 2))
    }

    companion object {
        // 当滚动到底部附近时触发加载更多（提前 10 项）
        @JvmStatic
        fun isNearEnd(state: LazyGridState): Boolean {
            // With no visible items the index falls back to 0.
            val lastVisibleItem = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            val totalItemsCount = state.layoutInfo.totalItemsCount
            // Example: 50 items with last index 40 gives 40 >= 40, so true. With 10 or fewer items
            // the bound is at most 0, so the result is always true, even for an empty grid (0 >=
            // -10).
            return lastVisibleItem >= totalItemsCount - 10
        }
    }
}
