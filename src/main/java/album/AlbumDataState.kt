package album

import gallery.MediaStoreFile

/**
 * Represents the state of album data loading and display.
 *
 * @property images The list of currently loaded images from the album. Defaults to an empty list.
 * @property isLoading Whether the initial data load is in progress.
 * @property isLoadingMore Whether a request for additional images is in progress.
 * @property hasMore Whether more images are available to load. True by default.
 */
data class AlbumDataState(
    val images: List<MediaStoreFile> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true
)
