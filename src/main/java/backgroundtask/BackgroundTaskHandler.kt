package backgroundtask

/**
 * Holds the callback that background task events are handed to; the main screen swaps in a no-op
 * when it is destroyed.
 */
object BackgroundTaskHandler {
    private var callback: () -> Unit = {}

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }
}
