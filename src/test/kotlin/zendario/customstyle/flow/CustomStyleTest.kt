package zendario.customstyle.flow

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import com.callelor.moment.home.page.zendario.customstyle.data.CompleteSuccess
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleRepositoryHolder
import com.callelor.moment.home.page.zendario.customstyle.data.GenerationComplete
import com.callelor.moment.home.page.zendario.customstyle.data.RenameCustomStyleRequest
import gallery.MediaStoreFile
import kotlinx.coroutines.runBlocking
import navigation.NavigationEvent
import navigation.NavigatorDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** G11: a custom style from two references completes under a name; G12: it is read back and renamed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CustomStyleTest {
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
    fun twoReferencesMakeAStyleThatCanBeRenamed() {
        AppHarness.signIn()
        // Native graphics' first NIO lookup stays off coil's decoder threads (the JVM aborts on java/nio/FloatBuffer).
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        // Feed cards that page on their own keep the main looper busy; the feed is not under test here.
        app.main.MainViewModels.getAccountViewModel().setAutoPlay(false)
        val activity = controller.start().postCreate(null).resume().visible().get()
        val ui = Ui(activity)
        ui.until("socket") { WebSocketProxy.isConnected() }
        val projectId = runBlocking { ZendaRioServiceHolder.getService().generateProjectId().data!!.projectId!! }
        val nav = org.koin.core.context.GlobalContext.get().get<NavigatorDispatcher>()
        nav.dispatch(NavigationEvent.NavigateToCustomStyle("test", projectId))
        ui.pump(1000)
        val vm = ViewModelProvider(activity)[CustomStyleViewModel::class.java]
        listOf(0xFFCC3333, 0xFF33CC66).forEachIndexed { i, c ->
            val f = File(activity.cacheDir, "ref$i.png")
            f.outputStream().use { Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(c.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            vm.toggleReferenceImage(MediaStoreFile(Uri.fromFile(f), f, i.toLong()))
        }
        vm.startGeneration()
        ui.until("generated") { vm.uiState.value.generationStatus == GenerationComplete }
        val styleId = vm.uiState.value.serverStyleId!!
        assertEquals(2, synchronized(server.store) { server.store.styles.getValue(styleId).refs.size })
        assertTrue(vm.uiState.value.coverUrl.isNotBlank())
        var done: Boolean? = null
        vm.completeStyle("海边水彩") { done = it }
        ui.until("completed") { done == true && vm.uiState.value.generationStatus == CompleteSuccess }
        assertEquals("海边水彩", synchronized(server.store) { server.store.styles.getValue(styleId).name })

        // G12: the detail page's calls: GET style/detail shows the name, POST style/custom/rename changes it.
        val repo = CustomStyleRepositoryHolder.getRepository()
        runBlocking {
            assertEquals("海边水彩", repo.getStyleDetail(styleId).data?.styleShowName)
            repo.renameCustomStyle(RenameCustomStyleRequest(styleId, "月夜油画"))
            assertEquals("月夜油画", repo.getStyleDetail(styleId).data?.styleShowName)
        }
    }
}
