@file:JvmName("LoadMoreScrollCoroutine")

package app.search

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

// ── 懒加载：滚动监听 ──
internal suspend fun LoadMoreScrollCoroutine(
    listState: LazyListState,
    vm: SearchViewModel,
    uiState: State<SearchUiState>
) {
    // Emits (total items, last visible index) on each layout change; collectLatest cancels an
    // unfinished handler when a newer pair arrives.
    snapshotFlow { listState.getLoadProgress() }
        .collectLatest { (total, lastIndex) ->
            // Within the last 5 items the next page is asked for; loadMoreUsers skips it while
            // loading or when no page remains.
            if (total > 0 && lastIndex >= total - 5 && uiState.value.hasMore) vm.loadMoreUsers()
        }
}

/**
 * 获取滚动进度
 */
fun LazyListState.getLoadProgress(): Pair<Int, Int> {
    val layoutInfo = this.layoutInfo
    val total = layoutInfo.totalItemsCount
    // -1 when no item is visible, as in an empty list.
    val lastIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
    return total to lastIndex
}
