package app.album.widget

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

object CreatorAlbumLoadingCardSingletons {

    // Grid item content: a placeholder shown while album items load
    @Composable
    fun LazyGridItemScope.LoadingCard(i: Int) {
        // Every index renders the same placeholder, so loading slots look identical.
        CreatorAlbumLoadingItem()
    }
}
