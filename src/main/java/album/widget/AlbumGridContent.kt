/*
 * Shows media images in a three-column lazy grid, with an optional header drawn over it and a
 * folder list that slides over both while showFolders is true. Two effects watch the shared grid
 * state. One reports whether the grid has moved off its top, and the other calls onLoadMore when
 * the last visible cell gets within ten of the total count. The caller's imageContent draws each
 * image cell, and AlbumFolderItem draws each folder row. The second overload maps another set of
 * parameter names onto the first.
 */
package album.widget

import androidx.compose.runtime.MutableState
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.functions2.NumberOps
import app.ui.debounceClick
import gallery.AlbumFolder
import gallery.MediaStoreFile
import kotlinx.coroutines.flow.distinctUntilChanged
import theme.AppTheme

@Composable
fun AlbumGridContent(
    images: List<MediaStoreFile>,
    isRefreshing: Boolean,
    canLoadMore: Boolean,
    albumFolders: List<AlbumFolder>,
    selectedFolder: AlbumFolder?,
    showFolders: Boolean,
    refreshKey: Int,
    onScrolled: (Boolean) -> Unit = {},
    onLoadMore: () -> Unit,
    onFolderSelect: (AlbumFolder) -> Unit,
    onToggleFolder: () -> Unit,
    onFolderCoverRequest: (AlbumFolder) -> Unit,
    gridTopPadding: Dp = 0.dp,
    gridBottomPadding: Dp = 0.dp,
    folderTopPadding: Dp = gridTopPadding,
    header: (@Composable () -> Unit)? = null,
    topItems: (LazyGridScope.() -> Unit)? = null,
    bottomItems: (LazyGridScope.() -> Unit)? = null,
    imageContent: @Composable (index: Int, image: MediaStoreFile) -> Unit
) {
    // One grid state is read by both effects below and drives the grid itself, so all three see
    // the same scroll position.
    val gridState = rememberLazyGridState()

    // Keyed on onScrolled, so passing a new lambda restarts collection. The flow yields true as
    // soon as the grid leaves its top (index 0 with offset 5 gives true), and distinctUntilChanged
    // limits callbacks to the first value and to each flip.
    LaunchedEffect(gridState, onScrolled) {
        snapshotFlow {
            gridState.firstVisibleItemIndex > 0 ||
                gridState.firstVisibleItemScrollOffset > 0
        }
            .distinctUntilChanged()
            .collect { onScrolled(it) }
    }

    // Requests more images once the end of the grid comes into view.
    val currentCanLoadMore by rememberUpdatedState(canLoadMore)
    // rememberUpdatedState lets the effect, keyed only on gridState, read the latest flag and
    // callback without being restarted by each recomposition.
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)
    LaunchedEffect(gridState) {
        snapshotFlow {
            // An empty visible list reads as index 0.
            gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        }
            .distinctUntilChanged()
            .collect { lastVisibleIndex ->
                if (lastVisibleIndex >= gridState.layoutInfo.totalItemsCount - 10 && currentCanLoadMore) {
                    currentOnLoadMore()
                }
            }
    }

    // Children are stacked in order: grid, then header, then folder panel, so each later one draws
    // above the earlier ones.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            contentPadding = PaddingValues(
                top = gridTopPadding,
                bottom = gridBottomPadding
            ),
            verticalArrangement = Arrangement.spacedBy(1.dp),
            horizontalArrangement = Arrangement.spacedBy(1.dp)
        ) {

            // Both slot lambdas add their items into this grid scope ahead of the images, which
            // shifts image positions and the load-more threshold.
            topItems?.invoke(this)
            bottomItems?.invoke(this)

            // Lazy grid keys must be unique, so two images sharing both mediaId and uri hash would
            // collide. The key keeps each cell's remembered state attached to its image as the
            // list changes.
            items(
                count = images.size,
                key = { index ->
                    val image = images[index]
                    "album_${image.mediaId}_${image.uri.hashCode()}"
                },
                contentType = { "image" }
            ) { index ->
                val image = images[index]
                imageContent(index, image)
            }
        }

        // Invoked after the grid so it is drawn on top of the scrolling images.
        header?.invoke()

        // Clipping the graphics layer keeps the enter and exit animation inside the panel's
        // bounds.
        AnimatedVisibility(
            visible = showFolders,
            enter = NumberOps.visibilityTransitions().enter,
            exit = NumberOps.visibilityTransitions().exit,
            modifier = Modifier.graphicsLayer(clip = true)
        ) {
            val listState = rememberLazyListState()
            // Lives inside AnimatedVisibility, so it starts again as false each time the panel
            // reappears.
            var isScrolling by remember { mutableStateOf(false) }
            // Tracks whether the folder list is currently being scrolled.
            LaunchedEffect(listState) {
                snapshotFlow { listState.isScrollInProgress }
                    .collect { isScrolling = it }
            }
            // The click handler sits on the whole column, so a click that no row consumes toggles
            // the panel through onToggleFolder.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.surface)
                    .debounceClick { onToggleFolder() },
                state = listState,
                contentPadding = PaddingValues(
                    top = folderTopPadding,
                    bottom = gridBottomPadding
                )
            ) {
                items(
                    count = albumFolders.size,
                    key = { index ->
                        albumFolders[index].bucketId.ifEmpty { "all_photos" }
                    },
                    contentType = { "folder_item" }
                ) { index ->
                    val folder = albumFolders[index]
                    // Scroll state reaches every row, and the cover request callback is passed
                    // through unchanged.
                    AlbumFolderItem(
                        folder = folder,
                        textPrimary = AppTheme.colors.textPrimary,
                        textSecondary = AppTheme.colors.textSecondary,
                        isScrolling = isScrolling,
                        onClick = { onFolderSelect(folder) },
                        onCoverRequest = onFolderCoverRequest
                    )
                }
            }
        }
    }
}

/** [AlbumGridContent] under the names the style reference picker passes its loading flags, folder panel, thumbnail size and cells by. */
@Composable
fun AlbumGridContent(
    images: List<MediaStoreFile>,
    isLoading: Boolean,
    hasMore: Boolean,
    albumFolders: List<AlbumFolder>,
    selectedFolder: AlbumFolder?,
    isFolderExpanded: Boolean,
    thumbSize: Int,
    onLoadMore: () -> Unit,
    onFolderSelect: (AlbumFolder) -> Unit,
    onToggleFolder: () -> Unit,
    onFolderCoverRequest: (AlbumFolder) -> Unit,
    itemContent: @Composable (index: Int, image: MediaStoreFile) -> Unit
) {
    // Renames isLoading to isRefreshing, hasMore to canLoadMore, isFolderExpanded to showFolders
    // and thumbSize to refreshKey. It leaves paddings, header, slot items and onScrolled at their
    // defaults.
    AlbumGridContent(
        images = images,
        isRefreshing = isLoading,
        canLoadMore = hasMore,
        albumFolders = albumFolders,
        selectedFolder = selectedFolder,
        showFolders = isFolderExpanded,
        refreshKey = thumbSize,
        onLoadMore = onLoadMore,
        onFolderSelect = onFolderSelect,
        onToggleFolder = onToggleFolder,
        onFolderCoverRequest = onFolderCoverRequest,
        imageContent = itemContent
    )
}
