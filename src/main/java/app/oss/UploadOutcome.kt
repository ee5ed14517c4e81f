package app.oss

import upload.model.UploadResponse

/**
 * Upload business result types
 */
sealed class UploadOutcome {
    /**
     * UploadFailure carries a status code; UploadError has only a message.
     */
    data class UploadSuccess(val data: UploadResponse) : UploadOutcome()
    data class UploadFailure(val code: Int, val message: String) : UploadOutcome()
    data class UploadError(val message: String) : UploadOutcome()
}
