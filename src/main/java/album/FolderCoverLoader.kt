package album

import app.context.MediaStoreRepository
import gallery.AlbumFolder

/**
 * Loads the folder's newest photo as its cover ("All photos", with an empty bucket id, takes the
 * newest of all); a failed query marks the cover as failed.
 */
internal suspend fun AlbumFolder.loadCover(repository: MediaStoreRepository) {
    try {
        setLoaded(repository.queryImages(bucketId.ifEmpty { null }, null, null, 1).firstOrNull())
    } catch (e: Exception) {
        setCoverLoadFailed(e)
    }
}
