/*
 * Reads a whole file into memory and hands its bytes to an ImageUploader, returning every failure
 * as a failed Result instead of throwing. The read comes first, so a missing or unreadable file
 * never reaches the uploader. The uploaded file name is the custom name when one is given, and the
 * MIME type falls back to one derived from that name.
 */
package com.callelor.moment.common.upload

import com.callelor.moment.common.CommonStrings
import app.locale.LocaleStrings
import logging.Logger2
import upload.model.UploadResponse

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

class ReadFileUpload(
    private val file: File,
    private val customName: String?,
    private val initialMimeType: String?,
    private val uploader: ImageUploader,
    private val scene: Int,
    private val localProjectId: String?,
    private val projectId: String?,
    private val listener: ImageUploadConfig,
    private val callback: ((Long, Long, Int) -> Unit)?,
    private val exifData: Map<String, String>?,
) {
    suspend operator fun invoke(): Result<UploadResponse> {
        val binaryBytes =
            try {
                if (!file.exists()) {
                    return Result.failure(IllegalArgumentException(LocaleStrings.getString(CommonStrings.common_file_not_exist)))
                }
                // readBytes loads the entire file into one array, so memory use grows with file
                // size; use closes the stream even when reading throws.
                FileInputStream(file).use { it.readBytes() }
            } catch (e: IOException) {
                Logger2.getLogWTF(e)
                return Result.failure(IOException("读取文件失败: ${e.message}"))
            } catch (e: Exception) {
                Logger2.getLogWTF(e)
                return Result.failure(e)
            }

        // The custom name wins over the file's own name, both for the sent name and for the MIME
        // lookup; e.g. customName "a.png" on file "tmp123" makes the lookup run on "a.png".
        val mimeFileName = customName ?: file.name
        return try {
            uploader.uploadBinaryData(
                scene = scene,
                localProjectId = localProjectId,
                projectId = projectId,
                binaryData = binaryBytes,
                originalFileName = mimeFileName,
                mimeType = initialMimeType ?: uploader.getMimeTypeFromFileName(mimeFileName),
                config = listener,
                callback = callback,
                exifData = exifData,
            )
        } catch (e: IOException) {
            Logger2.getLogWTF(e)
            Result.failure(IOException("读取文件失败: ${e.message}"))
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the calling coroutine is not reported as an upload
            // failure.
            throw e
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            Result.failure(e)
        }
    }
}
