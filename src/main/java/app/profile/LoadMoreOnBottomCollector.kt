/*
 * Reacts to near-end signals by asking the view model to load more stories, but only when paging
 * is allowed.
 */
package app.profile

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

class LoadMoreOnBottomCollector(private val isRefreshing: Boolean, private val isLoadingMore: Boolean, private val hasError: Boolean, private val viewModel: UserProfileViewModel, private val canLoadMoreState: State<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(nearEnd: Boolean) {
        // Only canLoadMoreState is read fresh on each emission; the other three flags keep the
        // values passed at construction.
        if (nearEnd && canLoadMoreState.value && !isRefreshing && !isLoadingMore && !hasError) {
            viewModel.loadMoreStories()
        }
    }
}
