/*
 * Uploads the recorded clone audio and hands the result on to start cloning. It sets the state to
 * UPLOADING, checks that the file exists, reads its bytes, and deletes the local audio through the
 * view model. It then uploads the bytes as `clone_voice.m4a` with type `audio/mp4`. On success it
 * builds an https URL from the bucket, endpoint and object key and calls `startCloneVoice`. Every
 * failure path ends in `showError`, except cancellation, which is rethrown.
 */
package app.valnetro

import app.locale.LocaleStrings
import logging.AppLogger
import logging.Logger2 as ErrorLogger
import app.oss.OssFileUploadUseCase
import com.callelor.moment.home.HomeStringIds
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

class CloneUploadCoroutine(
    private val viewModel: CloneVoiceViewModel,
    private val audioPath: String,
    private val voiceName: String
) {
    /** [upload] as a call on the coroutine (CloneVoiceUploadLambda). */
    suspend operator fun invoke() = upload()

    suspend fun upload() {
        try {
            viewModel._uiState.update { it.copy(cloneStatus = UploadState.UPLOADING) }
            AppLogger.info("CloneVoiceViewModel", "Starting upload: $audioPath")

            val audioFile = File(audioPath)
            if (!audioFile.exists()) {
                AppLogger.error("CloneVoiceViewModel", "Audio file not found: $audioPath")
                viewModel.showError(LocaleStrings.getString(HomeStringIds.home_clone_file_not_exist))
                return
            }
            // 读取文件字节后删除本地音频文件
            val audioBytes = audioFile.readBytes()
            // The bytes are read before the delete, so only the in-memory copy is left; a failed
            // upload cannot be retried from this file.
            viewModel.deleteAudioFile()
            when (val result = viewModel.ossFileUploadUseCase(
                fileName = "clone_voice.m4a",
                fileBytes = audioBytes,
                contentType = "audio/mp4"
            )) {
                is OssFileUploadUseCase.UploadResult.Success -> {
                    val bucketName = result.data.bucketName
                    val endpoint = result.data.endpoint.removePrefix("https://").removePrefix("http://")
                    val objectKey = result.data.objectKey
                    val audioUrl = "https://$bucketName.$endpoint/$objectKey"
                    AppLogger.info("CloneVoiceViewModel", "Upload success, audioUrl: $audioUrl")
                    viewModel.startCloneVoice(audioUrl = audioUrl, voiceName = voiceName)
                }
                is OssFileUploadUseCase.UploadResult.Failed -> {
                    AppLogger.error("CloneVoiceViewModel", "Upload failed: ${result.message}")
                    viewModel.showError(LocaleStrings.getString(HomeStringIds.home_clone_upload_failed))
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it propagates to the caller instead of being shown as an
            // upload failure.
            throw e
        } catch (e: Exception) {
            // Any other exception, such as a read error, is logged and shown with the same message
            // as a failed upload.
            ErrorLogger.getLogWTF(e)
            viewModel.showError(LocaleStrings.getString(HomeStringIds.home_clone_upload_failed))
        }
    }
}
