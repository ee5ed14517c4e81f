/*
 * Adapts CameraX image-save events to a CaptureCallback. The controller, an in-memory stream that
 * receives the image bytes, and the screen rotation are fixed at construction. Save failures
 * become localized messages passed to onError. A successful save hands those three values and the
 * callback to processPhoto, launched in the controller's lifecycle scope.
 */
package app.capture

import android.graphics.Bitmap
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.lifecycle.lifecycleScope
import app.locale.LocaleStrings
import camera.CaptureCallback
import com.callelor.moment.common.CommonStrings
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream

internal class PhotoCaptureCallback internal constructor(
    private val controller: PhotoCaptureController,
    private val stream: ByteArrayOutputStream,
    private val rotation: Int,
    private val callback: CaptureCallback,
) : ImageCapture.OnImageSavedCallback {

    override fun onCaptureStarted() {
        super.onCaptureStarted()
    }

    override fun onPostviewBitmapAvailable(postviewBitmap: Bitmap) {
        super.onPostviewBitmapAvailable(postviewBitmap)
    }

    override fun onCaptureProcessProgressed(progress: Int) {
        super.onCaptureProcessProgressed(progress)
    }

    /**
     * Each of the codes 0 to 4 picks its own message; any other code uses a generic message that
     * includes the exception text, or an empty string if there is none.
     */
    override fun onError(exception: ImageCaptureException) {
        val errorMessage = when (exception.imageCaptureError) {
            0 -> LocaleStrings.getString(CommonStrings.common_unknown_error)
            1 -> LocaleStrings.getString(CommonStrings.common_camera_file_io_error)
            2 -> LocaleStrings.getString(CommonStrings.common_camera_capture_failed)
            3 -> LocaleStrings.getString(CommonStrings.common_camera_closed)
            4 -> LocaleStrings.getString(CommonStrings.common_camera_invalid)
            else -> LocaleStrings.getString(
                CommonStrings.common_camera_shot_failed, exception.message ?: "",
            )
        }
        callback.onError(errorMessage)
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // The coroutine belongs to the controller's lifecycle owner, so it is cancelled when that
        // lifecycle ends; the bytes come from the constructor's stream, not from
        // outputFileResults.
        controller.lifecycleOwner.lifecycleScope.launch {
            processPhoto(stream, rotation, controller, callback)
        }
    }
}
