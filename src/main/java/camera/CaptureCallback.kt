package camera

/**
 * Results of one shot, on the main thread: the processed bytes first ([onCacheAvailable], with
 * the cache name when caching is on), then the gallery save ([onSuccess] with its uri, null when
 * not saved) or a failure.
 */
interface CaptureCallback {
    fun onCaptured(filePath: String, rgbaData: ByteArray, image: CapturedImage) {}

    fun onCacheAvailable(cacheName: String?, data: ByteArray, image: CapturedImage)

    fun onSuccess(uri: String?)

    fun onError(message: String)

    /** The same as [onError]. */
    fun showError(message: String) = onError(message)

    fun onAsyncError(e: Exception)
}
