package app.album.widget

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

object CreatorAlbumPermissionCardSingletons {

    // Grid item content of the permission card: the same loading placeholder
    @Composable
    fun LazyGridItemScope.PermissionRequestCard(i: Int) {
        // Draws the same loading placeholder as LoadingCard for every index.
        CreatorAlbumLoadingItem()
    }
}
