package app.capture

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.context.MediaStoreRepository
import app.locale.LocaleStrings
import camera.CaptureCallback
import com.callelor.moment.common.CommonStrings
import lens.CameraFacing
import java.io.ByteArrayOutputStream

/**
 * Drives the in-app camera: binds the preview and a still capture to [lifecycleOwner] and turns
 * each shot into a processed photo (see processPhoto) reported to a [CaptureCallback].
 */
class PhotoCaptureController(val lifecycleOwner: LifecycleOwner) {

    class Settings(var cacheEnabled: Boolean = true)

    val settings = Settings()

    var facing: CameraFacing = CameraFacing.FACING_BACK

    lateinit var mediaStore: MediaStoreRepository
        private set

    private var context: Context? = null
    private var imageCapture: ImageCapture? = null

    /** Takes one photo; [rotation] is the screen's rotation in degrees (0, 90, 180 or 270). */
    fun takePhoto(rotation: Int, callback: CaptureCallback) {
        val capture = imageCapture
        val ctx = context
        if (capture == null || ctx == null) {
            callback.onError(LocaleStrings.getString(CommonStrings.common_camera_invalid))
            return
        }
        val stream = ByteArrayOutputStream()
        val options = ImageCapture.OutputFileOptions.Builder(stream).build()
        capture.takePicture(options, ContextCompat.getMainExecutor(ctx), PhotoCaptureCallback(this, stream, rotation, callback))
    }

    companion object {
        @JvmStatic
        fun attachContext(controller: PhotoCaptureController, context: Context) {
            controller.context = context
            controller.mediaStore = MediaStoreRepository(context.applicationContext)
        }

        /** Binds the preview of [previewView] and the still capture for the current facing. */
        @JvmStatic
        fun bindPreview(controller: PhotoCaptureController, provider: ProcessCameraProvider, previewView: PreviewView) {
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            val capture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build()
            val selector = if (controller.facing == CameraFacing.FACING_FRONT) {
                CameraSelector.DEFAULT_FRONT_CAMERA
            } else {
                CameraSelector.DEFAULT_BACK_CAMERA
            }
            provider.unbindAll()
            provider.bindToLifecycle(controller.lifecycleOwner, selector, preview, capture)
            controller.imageCapture = capture
        }
    }
}
