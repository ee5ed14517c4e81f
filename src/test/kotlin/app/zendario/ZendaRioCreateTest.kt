package app.zendario

import android.graphics.Bitmap
import androidx.lifecycle.ViewModelProvider
import app.creator.param.CustomEntranceInfo
import app.creator.param.ZendaRioInitParam
import app.zendario.enrich.QuateVikViewModel
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.bean.wss.ImageActionData
import com.callelor.moment.common.bean.wss.ImageActionRequest
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.page.data.ImageData
import navigation.NavigationEvent
import navigation.NavigatorDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import zendario.state.TaskStatus
import java.io.File

/** G6, G8 and G10: a story from typed text and one album photo reaches generated pages; a redrawn page changes. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ZendaRioCreateTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    private fun Ui.until(what: String, ok: () -> Boolean) {
        var waited = 0
        while (!ok() && waited < 20_000) { pump(100); waited += 100 }
        assertTrue(what + "\n" + server.log.joinToString("\n"), ok())
    }

    @Test
    fun textAndPhotoMakePagesAndRedrawChangesOne() {
        AppHarness.signIn()
        // Native graphics' first NIO lookup stays off coil's decoder threads (the JVM aborts on java/nio/FloatBuffer).
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        // Feed cards that page on their own keep the main looper busy; the feed is not under test here.
        app.main.MainViewModels.getAccountViewModel().setAutoPlay(false)
        val activity = controller.start().postCreate(null).resume().visible().get()
        val ui = Ui(activity)
        ui.until("socket") { WebSocketProxy.isConnected() }
        org.koin.core.context.GlobalContext.get().get<NavigatorDispatcher>()
            .dispatch(NavigationEvent.NavigateToZendaRio(ZendaRioInitParam.fromTextOnly("test", CustomEntranceInfo(), null, null)))
        ui.pump(1000)
        val vm = ViewModelProvider(activity)[ZendaRioViewModel::class.java]
        // G10: the style list comes from GET users/config/style; the chosen style goes with the creation.
        val styles = ViewModelProvider(activity)[QuateVikViewModel::class.java]
        ui.until("styles") { styles.artStyles.value.size > 1 }
        val chosen = styles.artStyles.value[1]
        styles.selectQuateVik(chosen.style_id!!)
        assertEquals(chosen.style_id, vm.quateVik.value?.style_id)

        val photo = File(activity.cacheDir, "album.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        vm.setPrompt("小猫去海边，遇到一只螃蟹，它们成了朋友")
        vm.selectLocalImage(ImageData(path = photo.absolutePath))
        ui.until("photo uploaded") { vm.imageListFlow.value.first().cdnPath.isNotBlank() }
        vm.startGenerate()
        ui.until("pages") { vm.uiState.value.generateStatus == TaskStatus.STATUS_FINISH && vm.imageList.value.isNotEmpty() }
        listOf("project/id/generate", "story/precheck", "\"action\":101", "\"action\":102").forEach { s -> assertTrue(s, server.log.any { s in it }) }
        assertEquals(3, vm.imageList.value.size)
        assertTrue(vm.imageList.value.all { !it.url.isNullOrBlank() })
        assertEquals(chosen.style_id, synchronized(server.store) { server.store.drafts.getValue(vm.projectId.value).style?.get("style_id") })

        // G8: redraw page 2 (WS 107), answered by 216 with a new picture at that index only.
        val before = vm.imageList.value.map { it.url }
        val request = ImageActionRequest(vm.projectId.value, 107).apply { data = ImageActionData(vm.promptAt(1)!!) }
        assertTrue(WebSocketProxy.sendOnceRequest(request, RedrawImageListener(request, vm, 1, kotlin.jvm.internal.Ref.ObjectRef()), 30000L))
        ui.until("redrawn") { vm.imageList.value.getOrNull(1)?.url != before[1] }
        assertEquals(before[0], vm.imageList.value[0].url)
        assertNotEquals(before[1], vm.imageList.value[1].url)
        ui.until("undo offered") { vm.uiState.value.imageActionStates[1]?.canUndo == true }
    }
}
