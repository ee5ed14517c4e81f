/*
 * Sends an exposure event for each template the grid shows at a height greater than zero. Grid
 * indices are shifted down by one before the lookup in templateList, so grid item 0 is never
 * reported and grid item n maps to template n-1. Indices past the end of the list are skipped, and
 * the view model drops templates it has already reported.
 */
package meme

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

// 核心逻辑类
internal class VisibleItemsObserver(
    private val listState: LazyStaggeredGridState,
    private val uiState: State<MemeUiState>,
    private val viewModel: MemeViewModel
) {

    suspend fun observe() {
        // 1. 从 Compose 的滚动世界获取数据
        snapshotFlow { getVisibleItemIndices(listState) }
            // 2. 使用 Kotlin Flow 的操作符处理数据
            .distinctUntilChanged()
            // 3. 将处理后的数据交给领域层处理
            .collect { indices ->
                val templateList = uiState.value.templateList
                // templateList is read at emission time, so indices seen before the list fills in
                // are skipped and are not retried until the visible set changes.
                for (index in indices) {
                    val template = templateList.getOrNull(index) ?: continue
                    viewModel.reportTemplateShow(template, index)
                }
            }
    }

    private fun getVisibleItemIndices(listState: LazyStaggeredGridState): List<Int> {
        val layoutInfo = listState.layoutInfo
        // 只保留高度大于 0 的可见项
        val visibleItems = layoutInfo.visibleItemsInfo.filter { it.size.height > 0 }
        // For example, visible grid indices 0, 1 and 4 become -1, 0 and 3, and only 0 and 3 are
        // kept.
        val nonNegativeIndices = visibleItems.map { item -> item.index - 1 }.filter { it >= 0 }
        // 校准索引 -1
        return nonNegativeIndices
    }

}
