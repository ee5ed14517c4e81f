/*
 * Runs a MediaStore image query for the given uri and leaves the resulting Cursor, or null, in
 * cursorRef for the caller to read and close. It restricts rows by MIME type and sorts them newest
 * first.
 */
package app.context

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import kotlin.jvm.internal.Ref

// Runs contentResolver.query with the media projection for the given uri
// and stores the resulting Cursor into its Ref holder.
class CursorQueryEffect(val cursorRef: Ref.ObjectRef<Cursor?>, val repository: MediaStoreRepository, val uri: Uri) {
    suspend operator fun invoke() {
        val resolver = repository.context.contentResolver
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE)
        // The two placeholders are filled, in order, from
        // MediaStoreRepository.SUPPORTED_MIME_TYPES.
        val selection = "${MediaStore.Images.Media.MIME_TYPE} IN (?, ?)"
        // Rows with the same DATE_ADDED are ordered by DATE_TAKEN, newest first.
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC, ${MediaStore.Images.Media.DATE_TAKEN} DESC"
        // The cursor is not closed here, so whoever reads cursorRef owns it.
        cursorRef.element = resolver.query(uri, projection, selection, MediaStoreRepository.SUPPORTED_MIME_TYPES, sortOrder)
    }
}
