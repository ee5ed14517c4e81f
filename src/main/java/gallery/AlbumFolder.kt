package gallery

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The state lives in the class body, so equals, hashCode and copy ignore it, and a copy starts
 * again at IdleState.
 */
data class AlbumFolder(
    val name: String,
    val path: String,
    val imageCount: Int,
    val bucketId: String
) {
    internal val mutableState = MutableStateFlow<ImageLoadState>(IdleState)
    val state = mutableState.asStateFlow()

    /** A folder without a bucket whose [cover] is already loaded. */
    constructor(name: String, path: String, count: Int, cover: MediaStoreFile?) : this(name, path, count, "") {
        setLoaded(cover)
    }

    /** [state], as the album's cover loading reads it. */
    val coverState get() = state

    fun setLoaded(image: MediaStoreFile?) {
        mutableState.value = ImageLoadState.Loaded(image)
    }

    fun setCoverLoadFailed(throwable: Throwable? = null) {
        mutableState.value = ImageLoadState.Error(throwable)
    }
}
