package app.oss

import upload.model.UploadResponse

/**
 * Upload business result types
 */
sealed class UploadOutcome {
    /**
     * Failed carries a status code; Error has only a message.
     */
    data class Success(val data: UploadResponse) : UploadOutcome()
    data class Failed(val code: Int, val message: String) : UploadOutcome()
    data class Error(val message: String) : UploadOutcome()
}
