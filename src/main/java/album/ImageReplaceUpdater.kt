/*
 * Rebuilds one image entry from a successful save, keeping the old media id but taking the saved
 * uri and the given file, and swaps it into the album repository's list. After the swap, only the
 * first entry for each media id is kept.
 */
package album

import app.context.SaveResult
import gallery.MediaStoreFile
import java.io.File

class ImageReplaceUpdater(
    private val albumSource: SaveResult.SaveSuccess,
    private val tempFileRef: File,
    private val targetImage: MediaStoreFile,
    private val viewModel: AlbumPickerViewModel
) {
    fun updateImage(){
        val updatedImage = MediaStoreFile(
            uri = albumSource.uri,
            file = tempFileRef,
            mediaId = targetImage.mediaId
        )

        // Update display data
        viewModel.albumRepository.updateState { current ->
            replaceImage(old = targetImage, new = updatedImage, current = current)
        }
    }

    companion object{
        fun replaceImage(
            old: MediaStoreFile,
            new: MediaStoreFile,
            current: List<MediaStoreFile>
        ): List<MediaStoreFile> {
            val replaced = current.map { image ->
                if (image.mediaId == old.mediaId) new else image
            }
            // Set.add returns false for an id already seen, so later duplicates are dropped and
            // order is kept; ids [1, 2, 1] become [1, 2], and all null ids count as one key.
            val seen = mutableSetOf<Long?>()
            return replaced.filter { image -> seen.add(image.mediaId) }
        }

    }
}
