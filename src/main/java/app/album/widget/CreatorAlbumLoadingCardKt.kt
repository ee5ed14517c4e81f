/*
 * Shows the album's loading state. A fixed three-column grid of 60 square skeleton cells, spaced 2
 * dp apart, sits in a top-start Box, and an ImageLoadingCard is drawn over it using the window
 * width in dp. Two helpers add the same 60 cells to a given grid scope and build their key
 * strings.
 */
@file:JvmName("CreatorAlbumLoadingCardKt")

package app.album.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import app.feed.gesture.ImageLoadingCard

@Composable
fun CreatorAlbumLoadingCard(modifier: Modifier = Modifier) {
    // Density converts the window's pixel width into dp for ImageLoadingCard.
    val density = LocalDensity.current
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
    ) {
        // Cell keys take the form creator_album_loading_<index>, the same format albumLoadingKey
        // returns; index 7 gives creator_album_loading_7.
        LazyVerticalGrid(
            modifier = Modifier.fillMaxSize(),
            columns = GridCells.Fixed(3),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            content = {
                items(60, key = {
                    "creator_album_loading_$it"
                }) {
                    CreatorAlbumLoadingItem()
                }
            }
        )
        ImageLoadingCard(
            // Window width in dp
            containerWidth = with(density) {
                LocalWindowInfo.current.containerSize.width.toDp()
            }
        )
    }
}

/** The skeleton grid's content: 60 placeholder cells. */
fun buildAlbumLoadingGrid(scope: androidx.compose.foundation.lazy.grid.LazyGridScope): Any {
    // Here the key function is ItemMapper(4), cast to (Int) -> Any, rather than the string lambda
    // used above.
    scope.items(60, key = creator.album.ItemMapper(4) as (Int) -> Any) { CreatorAlbumLoadingItem() }
    // The cells are added to scope as a side effect, and Unit is returned as Any.
    return Unit
}

/** Key of the skeleton grid's cell [index]. */
fun albumLoadingKey(index: Int): Any = "creator_album_loading_$index"
