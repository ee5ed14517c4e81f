package notification

import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes the count of notifications left below the visible ones and asks for the next page once
 * fewer than five remain, as the other lists of the app do. The three flags are fixed when
 * constructed.
 */
class NotificationFlowCollector(
    private val hasMore: Boolean,
    private val isLoadingMore: Boolean,
    private val isRefreshing: Boolean,
    private val viewModel: NotificationViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value < 5 && hasMore && !isLoadingMore && !isRefreshing) {
            viewModel.loadMore()
        }
    }
}
