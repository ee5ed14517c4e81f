package gallery

import android.net.Uri
import java.io.File

/**
 * Represents a media file from MediaStore with both file path and content URI
 */
data class MediaStoreFile(
    val uri: Uri,
    val file: File,
    val mediaId: Long,
    val width: Int? = null,
    val height: Int? = null,
    val dateAdded: Long = 0
) {
    /** [mediaId] under the name the album's page loader (VariantSuspendLambda) and the creator album's image-added block (LaunchedEffectBlock kind 10) read it by. */
    val id: Long get() = mediaId
}
