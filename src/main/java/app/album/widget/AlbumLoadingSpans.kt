package app.album.widget

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Span and key of the album loading grid's cells. */
object AlbumLoadingSpans {
    @JvmStatic
    fun loadingSpan(scope: LazyGridItemSpanScope): Any = GridItemSpan(1)

    @JvmStatic
    fun loadingKey(index: Int): Any = albumLoadingKey(index)
}
