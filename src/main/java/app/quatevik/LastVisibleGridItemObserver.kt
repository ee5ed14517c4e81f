/*
 * Watches which grid item is last on screen and passes each new index to StyleIconPrefetcher,
 * along with the item list, context and image loader. observe suspends while collecting, so it
 * only ends when its coroutine is cancelled.
 */
package app.quatevik

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import coil3.ImageLoader
import com.callelor.moment.common.bean.zendario.QuateVikItem

internal class LastVisibleGridItemObserver(
    private val gridState: LazyGridState,
    private val items: List<QuateVikItem>,
    private val context: Context,
    private val imageLoader: ImageLoader
) {
    suspend fun observe() {
        // snapshotFlow emits only when the index changes, so scrolling that keeps the same last
        // item emits nothing new. An empty layout yields 0.
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .collect(
                StyleIconPrefetcher(
                    items,
                    context,
                    imageLoader
                )
            )
    }

    /**
     * Computes the same value that observe tracks, for callers that need it only once.
     */
    companion object {
        /** The last visible index, or 0 when nothing is laid out. */
        @JvmStatic
        fun lastVisibleIndex(state: LazyGridState): Int = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    }
}
