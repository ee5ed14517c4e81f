/*
 * Takes (remaining, total) pairs and calls loadMoreData when fewer than five items remain, the
 * state says more pages exist, and no page load, load-more or refresh is running.
 */
package meme

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

// 核心逻辑类
internal class VisibleItemsCollector(
    private val viewModel: MemeViewModel,
    private val uiState: State<MemeUiState>
) : FlowCollector<Pair<Int, Int>> {

    override suspend fun emit(value: Pair<Int, Int>) {
        val (remaining, total) = value
        // 剩余不足 5 项且当前没有任何加载进行中时，自动加载更多
        if (remaining in 0..<5 && total > 0 &&
            uiState.value.hasMore &&
            !uiState.value.isLoadingMore &&
            !uiState.value.isLoadingPage &&
            !uiState.value.isRefreshing
        ) {
            AppLogger.logInfo(
                "MemeScreen",
                "Auto-triggering loadMore, remainingItems: $remaining, totalItems: $total, threshold: 5"
            )
            // For example, remaining 3 of 20 with hasMore true triggers a load, while remaining 5
            // does not; the flags are read from the current state at each emission.
            viewModel.loadMoreData()
        }
    }

}
