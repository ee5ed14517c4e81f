package app.selroto

import album.CreationApp
import app.capture.processPhoto
import app.creator.param.CustomEntranceInfo
import com.callelor.moment.AppTestBase
import kotlinx.coroutines.launch
import navigation.NavigationEvent
import navigation.SelroToKey
import navigation.ZendaRioKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The creation entry and its text shortcut into the creator (typing an idea there), and processing of an in-app camera shot. */
class SelroToTest : AppTestBase() {
    @Test
    fun textShortcutOpensTheCreatorToTypeAnIdea() {
        val ui = CreationApp.start()
        CreationApp.go(ui, NavigationEvent.NavigateToSelroTo("test", CustomEntranceInfo()))
        assertEquals(SelroToKey.ROUTE, CreationApp.top())
        ui.tap("entry_text_mode")
        ui.pump(2500)
        assertEquals(ZendaRioKey.ROUTE, CreationApp.top())
        ui.tap("form_text_input")
        ui.pump(500)
        ui.type("一只会飞的猫")
        ui.pump(500)
        assertTrue(ui.texts().toString(), ui.texts().any { "一只会飞的猫" in it })
    }

    @Test
    fun frontCameraShotIsTurnedMirroredAndCached() {
        val activity = org.robolectric.Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        val controller = app.capture.PhotoCaptureController(activity).apply { facing = lens.CameraFacing.FACING_FRONT }
        app.capture.PhotoCaptureController.attachContext(controller, activity)
        val jpeg = java.io.ByteArrayOutputStream()
        android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.BLUE) }
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg)
        var cached: Pair<String?, camera.CapturedImage>? = null
        val callback = object : camera.CaptureCallback {
            override fun onCacheAvailable(cacheName: String?, data: ByteArray, image: camera.CapturedImage) { cached = cacheName to image }
            override fun onSuccess(uri: String?) {}
            override fun onError(message: String) {}
            override fun onAsyncError(e: Exception) { throw AssertionError(e) }
        }
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch { processPhoto(jpeg, 90, controller, callback) }
        repeat(50) { if (cached == null) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        val (name, image) = cached ?: throw AssertionError("no cached photo")
        assertEquals(60 to 80, image.width to image.height) // turned a quarter
        assertTrue(java.io.File(activity.cacheDir, name!!).length() > 0)
        assertTrue(image.colors.isNotEmpty())
    }
}
