/*
 * Reads one page of a bucket's images, newest added first, using an offset. It queries the bucket
 * with the same MIME filter as the counter, steps past the first offset rows, and then turns up to
 * limit rows into MediaStoreFile entries. Those entries are appended to the caller's results list.
 * The same list instance is returned, so anything already in it stays in front.
 */
package app.context

import android.content.ContentUris
import android.provider.MediaStore
import gallery.MediaStoreFile
import java.io.File

class BucketImageLister(
    private val bucketId: String,
    private val repository: MediaStoreRepository,
    private val results: ArrayList<MediaStoreFile>,
    private val offset: Int,
    private val limit: Int
) {
    suspend fun list(): ArrayList<MediaStoreFile> {
        val projection = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE
        )
        // getBucketSelectionArgs must supply one value for each of the three placeholders in the
        // selection below.
        val selectionArgs = MediaStoreRepository.getBucketSelectionArgs(bucketId)
        val cursor = repository.context.contentResolver.query(
            repository.contentUri,
            projection,
            "${MediaStore.Images.Media.BUCKET_ID} = ? AND ${MediaStore.Images.Media.MIME_TYPE} IN (?, ?)",
            selectionArgs,
            "${MediaStore.Images.Media.DATE_ADDED} DESC, ${MediaStore.Images.Media.DATE_TAKEN} DESC"
        )

        cursor?.use {
            val dataColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val widthColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
            val heightColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
            val dateAddedColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
            // Skip the rows before the requested offset
            var skipped = 0
            // Skipping walks the cursor one row at a time, so the cost grows with offset. If the
            // bucket has fewer rows than offset, this loop stops at the end and the next loop adds
            // nothing.
            while (skipped < offset && it.moveToNext()) {
                skipped++
            }
            var count = 0
            // Example: with offset 20 and limit 10 over 25 matching rows, rows 21 to 25 are added,
            // which is five entries.
            while (count < limit && it.moveToNext()) {
                val id = it.getLong(idColumn)
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                val file = File(it.getString(dataColumn))
                val width = it.getInt(widthColumn)
                val height = it.getInt(heightColumn)
                val dateAdded = it.getLong(dateAddedColumn)
                results.add(
                    MediaStoreFile(
                        uri = uri,
                        file = file,
                        mediaId = id,
                        width = width,
                        height = height,
                        dateAdded = dateAdded
                    )
                )
                count++
            }
        }

        // With a null cursor, results comes back unchanged.
        return results
    }
}
