/*
 * Runs one of two root-comment actions chosen by kind: kind 0 resets the view model, and any other
 * kind loads the next page of root comments.
 */
package comment.ui

import app.comment2.CommentViewModel
import kotlinx.coroutines.flow.update

class RefreshRootCommentsAction(
    val viewModel: CommentViewModel,
    // Selects which action this handler performs.
    val kind: Int
) : Function0<Unit> {
    override operator fun invoke() {
        when (kind) {
            0 -> viewModel.resetState()
            else -> {
                val vm = viewModel
                val stateFlow = vm.uiState
                if (vm.storyId != null) {
                    val current = stateFlow.value
                    // Loading more starts only with a story set, nothing loading or failed, and
                    // more pages available.
                    if (!current.isLoading && !current.isRefreshing && !current.isLoadingMore && !current.hasError && current.canLoadMore) {
                        // A null pending page returns before isLoadingMore is set, so the flag
                        // never stays on without a fetch.
                        val page = vm.pendingPage ?: return
                        stateFlow.update { state -> state.copy(isLoadingMore = true) }
                        vm.fetchRootComments(page, true)
                    }
                }
            }
        }
    }
}
