/*
 * Counts the images in one bucket that pass the two-value MIME filter, using a query that fetches
 * only IDs and reading the cursor's row count.
 */
package app.context

import android.provider.MediaStore

class BucketImageCounter(
    private val bucketId: String,
    private val repository: MediaStoreRepository
) {
    suspend fun count(): Int {
        val projection = arrayOf(MediaStore.Images.Media._ID)
        val selectionArgs = MediaStoreRepository.getBucketSelectionArgs(bucketId)
        val cursor = repository.context.contentResolver.query(
            repository.contentUri,
            projection,
            "${MediaStore.Images.Media.BUCKET_ID} = ? AND ${MediaStore.Images.Media.MIME_TYPE} IN (?, ?)",
            selectionArgs,
            null
        )

        // A null cursor counts as 0.
        return cursor?.use { it.count } ?: 0
    }
}
