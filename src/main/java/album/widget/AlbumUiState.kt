package album.widget

import androidx.compose.foundation.lazy.LazyListState

/** Readers of the album list's state. */
object AlbumUiState {
    /** Number of items the album list holds. */
    @JvmStatic
    fun countSelectedItems(listState: LazyListState): Int = listState.layoutInfo.totalItemsCount
}
