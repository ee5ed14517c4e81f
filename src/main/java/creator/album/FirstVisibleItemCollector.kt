/*
 * Suspending block that follows the grid's scroll position. snapshotFlow rereads the first visible
 * index and its offset whenever either changes. Each new pair is forwarded to a DraftCollector
 * built with the view model.
 */
package creator.album

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import com.callelor.moment.home.page.draft.DraftCollector
import kotlinx.coroutines.CoroutineScope

class FirstVisibleItemCollector(
    private val gridState: LazyGridState,
    private val viewModel: CreatorAlbumViewModel
) : suspend (CoroutineScope) -> Unit {
    /**
     * collect suspends until the calling coroutine is cancelled; the scope parameter is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { firstVisiblePosition(gridState) }
            .collect(DraftCollector(viewModel, 8))
    }

    companion object {
        /**
         * Returns (index, pixel offset), e.g. (12, 40); snapshotFlow skips a pair equal to the
         * previous one.
         */
        @JvmStatic
        fun firstVisiblePosition(state: LazyGridState): Pair<Int, Int> =
            Pair(state.firstVisibleItemIndex, state.firstVisibleItemScrollOffset)
    }
}
