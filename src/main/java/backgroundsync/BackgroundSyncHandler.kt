package backgroundsync

/**
 * Holds the callback that background sync results are handed to; the main screen swaps in a no-op
 * when it is destroyed.
 */
object BackgroundSyncHandler {
    private var callback: () -> Unit = {}

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }
}
