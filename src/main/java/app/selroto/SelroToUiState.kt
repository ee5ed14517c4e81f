package app.selroto

/**
 * ALBUM is only the constructor default. The view model starts from the configured page type.
 */
data class SelroToUiState(
    val pageType: MediaSource = MediaSource.ALBUM,
) {
    /** [pageType] under the name the camera page's refresh block (LaunchedEffectBlock kind 8) reads it by. */
    val mediaSource: MediaSource get() = pageType
}
