package app.moment.feed

import android.net.Uri

/**
 * Action on one picked image: [caseIndex] 0 publishes the image's URI, any other value
 * removes every item with the same path from the image list.
 */
class ImageActionFunction(
    @JvmField val viewModel: ImageUploadState,
    @JvmField val feedItem: ImageUploadItem,
    @JvmField val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // Uri.parse does not check the path, so a malformed path still yields a Uri.
                val uri = Uri.parse(feedItem.imageData.path)
                viewModel._uploadState.value = uri
            }

            else -> {
                val targetPath = feedItem.imageData.path
                // A new filtered list replaces the old value, and duplicates of the same path go
                // too.
                viewModel._images.value = viewModel._images.value.filter { it.imageData.path != targetPath }
            }
        }
    }
}
