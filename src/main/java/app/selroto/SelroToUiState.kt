package app.selroto

/**
 * ALBUM is only the constructor default. The view model starts from the configured page type.
 */
data class SelroToUiState(
    val pageType: MediaSource = MediaSource.ALBUM,
)
