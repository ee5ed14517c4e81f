/*
 * Watches a lazy list's layout and hands each changed count of items below the last visible one to
 * a DraftCollector built with the view model and 6.
 */
package app.dubbing.voice

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.callelor.moment.home.page.draft.DraftCollector

class RemainingItemsWatcher(
    val listState: LazyListState,
    val viewModel: VoicePageViewModel
) {
    suspend fun watch() {
        snapshotFlow { remainingItems(listState) }.collect(
            DraftCollector(
                viewModel,
                6
            )
        )
    }

    companion object {
        @JvmStatic
        fun remainingItems(listState: LazyListState): Int = run {
            val info = listState.layoutInfo
            // For example, 30 items with the last visible index at 24 leaves 5.
            info.totalItemsCount - (info.visibleItemsInfo.lastOrNull()?.index ?: 0) - 1
        }
    }
}
