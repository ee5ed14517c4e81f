package app.capture

import album.CreationApp
import album.FakeMediaStore
import android.graphics.BitmapFactory
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.creator.param.CustomEntranceInfo
import com.callelor.moment.AppHarness
import com.callelor.moment.AppTestBase
import navigation.NavigationEvent
import navigation.SelroToKey
import navigation.ZendaRioKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The in-app camera's shot goes through CameraX and processPhoto into the cache and on to the creator, which uploads it. */
class CameraCaptureTest : AppTestBase() {

    @Test
    fun shutterShotIsCachedAndOpensTheCreator() {
        FakeMediaStore.install(1) // grants the camera too
        val ui = CreationApp.start()
        CreationApp.go(ui, NavigationEvent.NavigateToSelroTo("test", CustomEntranceInfo()))
        assertEquals(SelroToKey.ROUTE, CreationApp.top())
        ui.tap("entry_camera_cell")
        AppHarness.until(ui) { ui.nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == "ai_photo_shutter" } }
        ui.pump(1000)
        ui.tap("ai_photo_shutter")
        AppHarness.until(ui) { CreationApp.top() == ZendaRioKey.ROUTE }
        val cached = RuntimeEnvironment.getApplication().cacheDir.listFiles { f: File -> f.name.startsWith("cache_") && f.name.endsWith(".jpg") }.orEmpty()
        assertEquals(1, cached.size)
        val photo = cached[0].readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(640 to 480, photo.width to photo.height)
        assertTrue(Integer.toHexString(photo.getPixel(320, 240)), kotlin.math.abs(android.graphics.Color.blue(photo.getPixel(320, 240)) - 0xD9) < 8)
        // The creator uploads it under an object key that ends with its file name, not its local path.
        AppHarness.until(ui) { store { files.keys.any { it.endsWith("_" + cached[0].name) } } }
    }
}
