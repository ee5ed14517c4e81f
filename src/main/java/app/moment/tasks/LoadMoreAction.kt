package app.moment.tasks

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import creator.album.CreatorAlbumViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * The album grid's load-more collector (LoadMoreCollector, kind 2): each time the grid comes near
 * its end while [loadMoreState] holds true, the next page of photos is asked for.
 */
class LoadMoreAction(
    private val gridState: LazyGridState,
    private val viewModel: CreatorAlbumViewModel,
    private val loadMoreState: State<Boolean>,
    private val kind: Int
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value && loadMoreState.value) {
            viewModel.loadMoreImages()
        }
    }
}
