/*
 * Turns the list's layout into distinct (total item count, last visible index) pairs and passes
 * each to the screen action built by ScreenActionCoroutine. collectLatest cancels a handler still
 * running when a newer pair arrives.
 */
@file:JvmName("LoadMoreScrollCoroutine")

package app.search

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import app.zendario.ScreenActionCoroutine
import kotlinx.coroutines.flow.collectLatest

// ── 懒加载：滚动监听 ──
internal suspend fun LoadMoreScrollCoroutine(
    listState: LazyListState,
    vm: SearchViewModel,
    uiState: State<SearchUiState>
) {
    snapshotFlow { listState.getLoadProgress() }
        .collectLatest(ScreenActionCoroutine(vm, uiState))
}

/**
 * 获取滚动进度
 */
fun LazyListState.getLoadProgress(): Pair<Int, Int> {
    val layoutInfo = this.layoutInfo
    val total = layoutInfo.totalItemsCount
    // With nothing visible the index is -1, so an empty list yields (0, -1).
    val lastIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
    return total to lastIndex
}
