package album

import androidx.compose.foundation.lazy.grid.LazyGridState

/** The album grid's last visible index (0 when nothing is laid out), watched to load more images. */
object AlbumGridStateObserver {
    @JvmStatic
    fun derivedValue(state: LazyGridState): Int = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
}

/** True once the album grid's first item has moved at all. */
object AlbumGridScrollObserver {
    @JvmStatic
    fun derivedValue(state: LazyGridState): Boolean =
        state.firstVisibleItemIndex > 0 || state.firstVisibleItemScrollOffset > 0
}
