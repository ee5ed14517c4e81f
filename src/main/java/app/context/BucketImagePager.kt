/*
 * Fetches one page of a bucket's images by keyset rather than by offset. Given the date_added and
 * _id of the last row already shown, it asks the provider only for rows that sort after that pair.
 * It then appends up to limit rows as MediaStoreFile entries to the caller's list and returns that
 * list. If either key is null, paging starts from the newest image.
 */
package app.context

import android.content.ContentUris
import android.provider.MediaStore
import gallery.MediaStoreFile
import java.io.File

class BucketImagePager(
    private val lastDateAdded: Long?,
    private val lastId: Long?,
    private val bucketId: String,
    private val repository: MediaStoreRepository,
    private val results: ArrayList<MediaStoreFile>,
    private val limit: Int
) {
    suspend fun page(): ArrayList<MediaStoreFile> {
        val projection = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE
        )
        // With a previous (date_added, _id) pair, continue strictly after it in the sort order
        val selection = if (lastDateAdded != null && lastId != null) {
            "(${MediaStore.Images.Media.BUCKET_ID} = ? AND ${MediaStore.Images.Media.MIME_TYPE} IN (?, ?)) AND " +
                "((${MediaStore.Images.Media.DATE_ADDED} < ?) OR (${MediaStore.Images.Media.DATE_ADDED} = ? AND ${MediaStore.Images.Media._ID} < ?))"
        } else {
            "${MediaStore.Images.Media.BUCKET_ID} = ? AND ${MediaStore.Images.Media.MIME_TYPE} IN (?, ?)"
        }
        // The extra values follow the placeholder order of the keyset clause: date_added for the <
        // test, date_added again for the = test, then _id. Example: a last row of (500, 42) yields
        // rows with date_added below 500, or with date_added equal to 500 and _id below 42.
        val selectionArgs = if (lastDateAdded != null && lastId != null) {
            MediaStoreRepository.getBucketSelectionArgs(bucketId) + arrayOf(
                lastDateAdded.toString(),
                lastDateAdded.toString(),
                lastId.toString()
            )
        } else {
            MediaStoreRepository.getBucketSelectionArgs(bucketId)
        }
        // Sorting by _ID after DATE_ADDED gives every row a fixed place that matches the keyset
        // test. Rows that share a date_added are therefore neither repeated nor skipped across
        // pages.
        val cursor = repository.context.contentResolver.query(
            repository.contentUri,
            projection,
            selection,
            selectionArgs,
            "${MediaStore.Images.Media.DATE_ADDED} DESC, ${MediaStore.Images.Media._ID} DESC"
        )

        cursor?.use {
            val dataColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val widthColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
            val heightColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
            val dateAddedColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
            var count = 0
            // Nothing is skipped here because the selection already starts after the last key. The
            // last entry's dateAdded and mediaId form the pair to pass as lastDateAdded and lastId
            // for the following page.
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

        // A null cursor leaves results unchanged.
        return results
    }
}
