/*
 * Watches the grid layout and pairs the number of items past the last visible one with the total
 * count. Each changed pair goes to a VisibleItemsCollector, which decides whether to load more.
 * observe() suspends until its coroutine is cancelled.
 */
package meme

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

// 核心逻辑类
internal class RemainingItemsObserver(
    private val listState: LazyStaggeredGridState,
    private val uiState: State<MemeUiState>,
    private val viewModel: MemeViewModel
) {

    suspend fun observe() {
        // 1. 从 Compose 的滚动世界获取数据
        snapshotFlow { getRemainingItemCounts(listState) }
            // 2. 使用 Kotlin Flow 的操作符处理数据
            .distinctUntilChanged()
            // 3. 将处理后的数据交给领域层处理
            .collect {
                // A new collector is built for each emission; it keeps no state between emissions.
                VisibleItemsCollector(viewModel, uiState).emit(it)
            }
    }

    private fun getRemainingItemCounts(listState: LazyStaggeredGridState): Pair<Int, Int> {
        val layoutInfo = listState.layoutInfo
        val totalItemsCount = layoutInfo.totalItemsCount

        // 没有可见项时按 -1 处理
        val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.maxOfOrNull { it.index } ?: -1
        // For example, 20 items with index 17 last visible give 2 remaining; when no item is
        // visible, the -1 makes remaining equal to the total.
        val remainingItemsCount = (totalItemsCount - lastVisibleItemIndex - 1)

        return remainingItemsCount to totalItemsCount
    }


}
