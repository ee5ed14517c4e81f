package app.context

import android.net.Uri

/** Outcome of saving a photo into the device's gallery. */
sealed class SaveResult {
    data class SaveSuccess(val uri: Uri, val name: String? = null, val path: String? = null, val shareUri: Uri? = null) : SaveResult()
    data class SaveFailure(val message: String?) : SaveResult() {
        /** [message] as the merged share's error log reads it. */
        val reason: String? get() = message
    }
}
