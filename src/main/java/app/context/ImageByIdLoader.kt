/*
 * Looks up a single image by its MediaStore ID. If the image exists with an accepted MIME type, it
 * returns the image's MediaStoreFile together with its bucket ID in an ImageWithBucket. Every
 * failure path yields null: no matching row, a null cursor, or any exception from the query or the
 * column lookups, which is logged.
 */
package app.context

import android.content.ContentUris
import android.provider.MediaStore
import gallery.MediaStoreFile
import java.io.File
import logging.AppLogger

class ImageByIdLoader(
    private val imageId: Long,
    private val repository: MediaStoreRepository
) {
    suspend fun load(): ImageWithBucket? {
        return try {
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_ADDED
            )

            val selection = "${MediaStore.Images.Media._ID} = ? AND ${MediaStore.Images.Media.MIME_TYPE} IN (?, ?)"
            // The ID fills the first placeholder and SUPPORTED_MIME_TYPES fills the two in the IN
            // list. An image of any other type is therefore reported as missing.
            val selectionArgs = arrayOf(imageId.toString()) + MediaStoreRepository.SUPPORTED_MIME_TYPES

            // The query goes to the external images collection directly rather than to
            // repository.contentUri. The same URI is also the base for the returned item's URI.
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val cursor = repository.context.contentResolver.query(
                uri,
                projection,
                selection,
                selectionArgs,
                null
            )

            // If the provider returns a null cursor, use is skipped and the function yields null.
            cursor?.use {
                if (it.moveToFirst()) {
                    val idIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val dataIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    val widthIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
                    val heightIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
                    val bucketIdIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                    val dateAddedIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)

                    val id = it.getLong(idIndex)
                    val data = it.getString(dataIndex)
                    val width = it.getInt(widthIndex)
                    val height = it.getInt(heightIndex)
                    // A null bucket ID becomes an empty string, so ImageWithBucket receives a
                    // non-null value on this path.
                    val bucketId = it.getString(bucketIdIndex) ?: ""
                    val dateAdded = it.getLong(dateAddedIndex)

                    val imageUri = ContentUris.withAppendedId(uri, id)
                    val mediaStoreFile = MediaStoreFile(
                        uri = imageUri,
                        file = File(data),
                        mediaId = id,
                        width = width,
                        height = height,
                        dateAdded = dateAdded
                    )
                    
                    AppLogger.d("MediaStoreUtils", "getImageById: 查询成功 id=$imageId, bucketId=$bucketId, path=$data")
                    ImageWithBucket(mediaStoreFile, bucketId)
                } else {
                    AppLogger.d("MediaStoreUtils", "getImageById: 图片不存在 id=$imageId")
                    null
                }
            }
        } catch (e: Exception) {
            // Catching Exception covers a missing column from getColumnIndexOrThrow as well as
            // provider errors. The error is logged and null is returned.
            AppLogger.e("MediaStoreUtils", "getImageById: 查询失败 id=$imageId, error=${e.message}")
            e.printStackTrace()
            null
        }
    }
}
