/*
 * Outcomes of an image load; a Loaded image may still be null.
 */
package gallery

sealed class ImageLoadState {
    data class Loaded(val image: MediaStoreFile?) : ImageLoadState()
    data class Error(val throwable: Throwable?) : ImageLoadState()
}
