package album

import android.content.Context
import androidx.lifecycle.IndexedCoroutineTask
import app.context.MediaStoreRepository
import gallery.AlbumFolder

/** Loads the folder's newest photo as its cover (IndexedCoroutineTask task 12); a failed query marks the cover as failed. */
internal suspend fun AlbumFolder.loadCover(repository: MediaStoreRepository) {
    IndexedCoroutineTask(12, repository, this).run(null)
}

/** [loadCover] through a [MediaStoreRepository] of [context]. */
internal suspend fun AlbumFolder.loadCover(context: Context) = loadCover(MediaStoreRepository(context))
