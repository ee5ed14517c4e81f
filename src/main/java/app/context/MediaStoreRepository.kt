package app.context

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import album.loadCover
import androidx.lifecycle.VariantSuspendLambda
import app.tasks.SuspendTaskLambda
import gallery.AlbumFolder
import gallery.MediaStoreFile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** A MediaStore image together with the id of the folder (bucket) it sits in. */
data class ImageWithBucket(val image: MediaStoreFile, val bucketId: String)

/**
 * Reads the device's photos (JPEG and PNG) and their folders through the ContentResolver, newest
 * first.
 */
class MediaStoreRepository(val context: Context) {

    val contentUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    private val projection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
    )

    private val mimeSelection = "${MediaStore.Images.Media.MIME_TYPE} IN (?, ?)"
    private val newestFirst = "${MediaStore.Images.Media.DATE_ADDED} DESC, ${MediaStore.Images.Media._ID} DESC"

    /** Number of photos in all folders (SuspendTaskLambda task 5). */
    suspend fun getFolderCount(): Int = coroutineScope {
        (SuspendTaskLambda(this@MediaStoreRepository, null, 5) as suspend CoroutineScope.() -> Any?)(this) as Int
    }

    /** [limit] photos of all folders, skipping the newest [offset] (MediaPagerCoroutine case 0). */
    @Suppress("UNCHECKED_CAST")
    suspend fun getImages(limit: Int, offset: Int): List<MediaStoreFile> =
        MediaPagerCoroutine(0, limit, this, ArrayList<MediaStoreFile>(), offset).execute() as List<MediaStoreFile>

    /** The folders that hold photos, the fullest first; each knows its photo count. */
    suspend fun getSortedFolders(): List<AlbumFolder> {
        val folders = LinkedHashMap<String, Pair<String, Int>>()
        val paths = HashMap<String, String>()
        context.contentResolver.query(contentUri, projection, mimeSelection, SUPPORTED_MIME_TYPES, newestFirst)?.use { c ->
            val bucketCol = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
            val nameCol = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            val dataCol = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (c.moveToNext()) {
                val bucketId = c.getString(bucketCol) ?: continue
                val name = c.getString(nameCol) ?: ""
                if (bucketId !in folders) folders[bucketId] = name to BucketImageCounter(bucketId, this@MediaStoreRepository).count()
                if (bucketId !in paths) paths[bucketId] = File(c.getString(dataCol) ?: "").parent ?: ""
            }
        }
        return folders.entries
            .map { (bucketId, value) -> AlbumFolder(value.first, paths[bucketId] ?: "", value.second, bucketId) }
            .sortedWith(ItemComparator())
    }

    /** The creator album's folder list (creatorFolderListTask: an empty list when the query fails). */
    suspend fun queryAlbumFolders(): List<AlbumFolder> = coroutineScope(album.creatorFolderListTask(this))

    /** The same folder list, under the name the creator album's silent refresh calls. */
    suspend fun getAlbumFolders(): List<AlbumFolder> = queryAlbumFolders()

    /** Folder covers already loaded, by folder name. */
    val coverImageCache = HashMap<String, MediaStoreFile?>()

    /** The newest photo of the folder named [folderName]. */
    suspend fun getSingleFolderCover(folderName: String): MediaStoreFile? =
        readImages("${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} = ? AND $mimeSelection", arrayOf(folderName) + SUPPORTED_MIME_TYPES, 0, 1)
            .firstOrNull()?.image

    /** Loads [folder]'s cover again through this repository (its newest photo, or failed). */
    suspend fun refreshFolder(folder: AlbumFolder) = folder.loadCover(this)

    /**
     * One page of photos, newest first: of the folder [bucketId] (all folders when null), after the
     * photo ([lastDateAdded], [lastId]) that ended the previous page (from the start when null).
     */
    suspend fun queryImages(bucketId: String?, lastDateAdded: Long?, lastId: Long?, limit: Int): List<MediaStoreFile> {
        if (bucketId != null) {
            return BucketImagePager(lastDateAdded, lastId, bucketId, this, ArrayList(), limit).page()
        }
        // All folders: VariantSuspendLambda variant 7, the same keyset page without the bucket.
        @Suppress("UNCHECKED_CAST")
        return coroutineScope {
            (VariantSuspendLambda(lastDateAdded, lastId, this@MediaStoreRepository, ArrayList<MediaStoreFile>(), limit, null)
                as suspend CoroutineScope.() -> List<MediaStoreFile>)(this)
        }
    }

    /** One page of photos of all folders (see [queryImages]). */
    suspend fun getAllImages(limit: Int, lastDateAdded: Long?, lastId: Long?): List<MediaStoreFile> =
        queryImages(null, lastDateAdded, lastId, limit)

    suspend fun getImagesPagedAfter(limit: Int, lastDateAdded: Long?, lastId: Long?): List<MediaStoreFile> =
        getAllImages(limit, lastDateAdded, lastId)

    suspend fun getImagesByFolderPagedAfter(path: String, limit: Int, lastDateAdded: Long?, lastId: Long?): List<MediaStoreFile> =
        getImagesInFolder(path, limit, lastDateAdded, lastId)

    /** One page of photos of the folder at [path] (see [queryImages]); none when no folder is there. */
    suspend fun getImagesInFolder(path: String, limit: Int, lastDateAdded: Long?, lastId: Long?): List<MediaStoreFile> {
        val bucketId = getSortedFolders().firstOrNull { it.path == path }?.bucketId ?: return emptyList()
        return queryImages(bucketId, lastDateAdded, lastId, limit)
    }

    suspend fun queryImageById(id: Long): ImageWithBucket? = ImageByIdLoader(id, this).load()

    /** Writes the JPEG [data] into the gallery as a new photo. */
    suspend fun savePhotoToGallery(data: ByteArray): SaveResult = try {
        val values = android.content.ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        }
        val uri = context.contentResolver.insert(contentUri, values)
        if (uri == null) {
            SaveResult.SaveFailure("insert failed")
        } else {
            try {
                context.contentResolver.openOutputStream(uri)?.use { it.write(data) }
            } catch (e: Exception) {
                runCatching { context.contentResolver.delete(uri, null, null) }
                throw e
            }
            SaveResult.SaveSuccess(uri)
        }
    } catch (e: Exception) {
        SaveResult.SaveFailure(e.message)
    }

    private fun readImages(selection: String, args: Array<String>, offset: Int, limit: Int): List<ImageWithBucket> {
        val result = ArrayList<ImageWithBucket>()
        context.contentResolver.query(contentUri, projection, selection, args, newestFirst)?.use { c ->
            val idCol = c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val dataCol = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val widthCol = c.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
            val heightCol = c.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
            val dateCol = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
            val bucketCol = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
            if (offset > 0 && !c.move(offset)) return result
            while (result.size < limit && c.moveToNext()) {
                val id = c.getLong(idCol)
                val file = MediaStoreFile(
                    uri = ContentUris.withAppendedId(contentUri, id),
                    file = File(c.getString(dataCol) ?: ""),
                    mediaId = id,
                    width = c.getInt(widthCol),
                    height = c.getInt(heightCol),
                    dateAdded = c.getLong(dateCol),
                )
                result.add(ImageWithBucket(file, c.getString(bucketCol) ?: ""))
            }
        }
        return result
    }

    companion object {
        /** Exactly two types, one for each placeholder of "mime_type IN (?, ?)". */
        @JvmField
        val SUPPORTED_MIME_TYPES = arrayOf("image/jpeg", "image/png")

        @JvmStatic
        fun getBucketSelectionArgs(bucketId: String): Array<String> = arrayOf(bucketId) + SUPPORTED_MIME_TYPES
    }
}
