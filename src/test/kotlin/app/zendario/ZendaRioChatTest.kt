package app.zendario

import androidx.lifecycle.ViewModelProvider
import app.creator.param.CustomEntranceInfo
import app.creator.param.ZendaRioInitParam
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.wss.WebSocketProxy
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
import zendario.state.FeedbackRating
import zendario.state.TaskStatus

/** G7: a chat suggestion (WS 103) makes a new round of pages; a round can be stopped (104) and rated. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ZendaRioChatTest {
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
    fun suggestionMakesANewRound() {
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
        vm.setPrompt("森林里的小熊，找到了蜂蜜")
        vm.startGenerate()
        ui.until("first round") { vm.uiState.value.generateStatus == TaskStatus.STATUS_FINISH && vm.imageList.value.isNotEmpty() }
        val first = vm.imageList.value.map { it.url }

        vm.sendEditSuggestionRequest("让画面更温暖")
        assertEquals(TaskStatus.STATUS_START, vm.uiState.value.generateStatus)
        ui.until("second round") { vm.uiState.value.generateStatus == TaskStatus.STATUS_FINISH && vm.imageList.value.size == first.size }
        assertTrue(server.log.any { "\"action\":103" in it && "让画面更温暖" in it })
        assertNotEquals(first, vm.imageList.value.map { it.url })

        vm.setFeedbackRating(0, FeedbackRating.LIKE, null, null)
        ui.until("rated") { vm.uiState.value.imageActionStates[0]?.feedbackAcked == true }
        assertTrue(server.log.any { "users/story/drafts/reactions" in it })

        vm.sendEditSuggestionRequest("再加一只兔子")
        vm.stopGenerate()
        ui.until("stopped") { server.log.any { "\"action\":104" in it } && server.log.any { "WS -> 303" in it } }
        assertNotEquals(TaskStatus.STATUS_START, vm.uiState.value.generateStatus)
    }
}
