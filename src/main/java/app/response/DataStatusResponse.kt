package app.response

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Callback for a request's outcome: the data, or the message to show.
 */
interface DataStatusResponse<T> {
    fun onSuccess(data: T)

    fun onFailed(message: String)
}

/** Delivers the data on the main thread. */
suspend fun <T> DataStatusResponse<T>.mainSuccess(data: T) {
    withContext(Dispatchers.Main) { onSuccess(data) }
}

/** Delivers the failure message on the main thread. */
suspend fun <T> DataStatusResponse<T>.mainFailed(message: String) {
    withContext(Dispatchers.Main) { onFailed(message) }
}
