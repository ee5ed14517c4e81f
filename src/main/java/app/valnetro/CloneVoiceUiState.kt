package app.valnetro

import com.callelor.moment.common.bean.dubbing.CloneAudioTextData

/**
 * Defaults describe the idle state before any recording.
 */
data class CloneVoiceUiState(
    val audioTextData: CloneAudioTextData? = null, 
    val volume: Float = 0f, 
    val audioFilePath: String? = null, 
    val cloneStatus: UploadState = UploadState.IDLE,
    val message: String? = null
) {
    /** [cloneStatus], as the clone overlay reads it. */
    val uploadState: UploadState get() = cloneStatus

    /** [copy] with [message] under the name the record gesture clears it by. */
    fun copy(errorMessage: String?, cloneStatus: UploadState): CloneVoiceUiState =
        copy(message = errorMessage, cloneStatus = cloneStatus)
}
