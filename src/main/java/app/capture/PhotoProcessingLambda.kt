/*
 * Turns captured JPEG bytes into a final image and delivers it through the callback. The bytes are
 * rotated to match the screen, mirrored for the front camera and scaled down when large. They are
 * optionally written to cache and measured, and a palette is extracted. onCacheAvailable then
 * fires on the main thread, followed by a gallery save when storage permission allows. Every
 * callback is invoked on Dispatchers.Main, and the input stream is closed on every exit path.
 */
package app.capture

import android.graphics.BitmapFactory
import app.context.ExifHelper
import app.context.ImageRequestFactory
import app.deeplink.DensityUtils
import cache.CacheWriter
import camera.CaptureCallback
import camera.CapturedImage
import color.PaletteExtractor
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.utils.cpu.CpuJNI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lens.CameraFacing
import logging.Logger2
import java.io.ByteArrayOutputStream

/**
 * Pipeline that converts captured JPEG bytes into a [CapturedImage]
 * and fires the [callback].
 */
internal suspend fun CoroutineScope.processPhoto(
    byteArrayOutputStream: ByteArrayOutputStream,
    screenOrientation: Int,
    controller: PhotoCaptureController,
    callback: CaptureCallback,
) {
    try {
        try {
            try {
                // Move to the big CPU cluster and raise the thread priority
                CpuJNI.setCpu2BigCluster()
                // Only calls setNiceValue when the current value differs, skipping a redundant
                // native call.
                if (CpuJNI.getNiceValue() != -19) {
                    CpuJNI.setNiceValue(-19)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val byteArray = byteArrayOutputStream.toByteArray()
            val extractExifMetadata = ExifHelper.readExifMetadata(byteArray)
            val rotationCenter = 180
            val orientation: Int = screenOrientation

            // Each branch re-encodes at quality 75. For 270, rotate90 runs first and its output is
            // then passed to rotate with 180. Unrecognized orientations are treated like 0.
            val capturedImageFromDevice = when (orientation) {
                0 -> ImageRequestFactory.compressJpeg(75, byteArray)
                90 -> ImageRequestFactory.rotate90(75, byteArray)
                180 -> ImageRequestFactory.rotate(
                    180, 75, ImageRequestFactory.compressJpeg(75, byteArray),
                )
                270 -> ImageRequestFactory.rotate(
                    rotationCenter,
                    75,
                    ImageRequestFactory.rotate90(75, byteArray),
                )
                else -> ImageRequestFactory.compressJpeg(75, byteArray)
            }

            var finalByteArray = capturedImageFromDevice
            // The size is measured once, before any mirroring or scaling, and is not recomputed.
            var sizeInMb = finalByteArray.size / 1024.0f / 1024.0f

            // For example, a 6 MB front-camera image is scaled and then mirrored, a 3 MB front
            // image is only mirrored, and a 3 MB back-camera image is left as is.
            if (controller.facing == CameraFacing.FACING_FRONT && sizeInMb < 5.0f) {
                finalByteArray = ImageRequestFactory.mirrorHorizontally(75, finalByteArray)
            } else if (controller.facing == CameraFacing.FACING_FRONT && sizeInMb >= 5.0f) {
                finalByteArray = ImageRequestFactory.scaleImageToFitSize(finalByteArray, quality = 75)
                finalByteArray = ImageRequestFactory.mirrorHorizontally(75, finalByteArray)
            } else if (sizeInMb >= 5.0f) {
                finalByteArray = ImageRequestFactory.scaleImageToFitSize(finalByteArray, quality = 75)
            }

            // Stays null when caching is disabled, and onCacheAvailable receives that null.
            var uuid: String? = null
            if (controller.settings.cacheEnabled) {
                val uuid2 =
                    "cache_" + System.currentTimeMillis() + "_" + hashCode() + ".jpg"
                CacheWriter.writeCache(uuid2, finalByteArray)
                uuid = uuid2
            }

            val options = BitmapFactory.Options()
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(finalByteArray, 0, finalByteArray.size, options)

            val decodeByteArray =
                BitmapFactory.decodeByteArray(finalByteArray, 0, finalByteArray.size)
            // If the full decode returns null, the image is reported with an empty palette.
            val mutableListOf = if (decodeByteArray != null) {
                PaletteExtractor.extractAndroidColorsFromBitmap(decodeByteArray, 2)
            } else {
                emptyList()
            }

            val capturedImage = CapturedImage(
                options.outWidth, options.outHeight, mutableListOf, extractExifMetadata,
            )

            withContext(Dispatchers.Main) {
                callback.onCacheAvailable(uuid, finalByteArray, capturedImage)
            }

            // Without write-storage permission, the gallery save is skipped and onSuccess receives
            // null, after onCacheAvailable has already fired.
            if (!PermissionProxy.hasPermissions(PermissionType.WRITE_STORAGE)) {
                withContext(Dispatchers.Main) {
                    callback.onSuccess(null)
                }
                return
            }

            val saveResult = controller.mediaStore.savePhotoToGallery(finalByteArray)
            withContext(Dispatchers.Main) {
                reportSaveResult(saveResult, callback)
            }
        } catch (e: Exception) {
            // Any exception from processing, caching or saving is logged and reported through
            // onAsyncError instead of onError.
            Logger2.getLogWTF(e)
            withContext(Dispatchers.Main) {
                callback.onAsyncError(e)
            }
        }
    } finally {
        // This runs after the early permission return too, so the stream is always closed.
        DensityUtils.safeClose(byteArrayOutputStream)
    }
}
