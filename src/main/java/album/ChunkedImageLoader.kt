package album

import androidx.lifecycle.VariantSuspendLambda
import app.context.MediaStoreRepository
import gallery.MediaStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.supervisorScope

/**
 * Splits an image list into chunks of two and processes the chunks one after another,
 * each in its own supervisor scope.
 */
class ChunkedImageLoader(
    private val images: ArrayList<MediaStoreFile>,
    private val repositoryRef: AlbumDataManager,
    private val listenerRef: MediaStoreRepository
) {
    /**
     * Chunks hold at most two images, the last one fewer for odd counts; each supervisorScope
     * returns only after its children finish, so chunks never overlap.
     */
    suspend fun loadChunks() {
        val parallelism = 2
        images.chunked(parallelism)
            .forEach { batch ->
                @Suppress("UNCHECKED_CAST")
                supervisorScope(
                    VariantSuspendLambda(batch, repositoryRef, listenerRef, null, 18) as suspend CoroutineScope.() -> Unit
                )
            }
    }
}
