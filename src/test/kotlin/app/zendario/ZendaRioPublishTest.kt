package app.zendario

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.creator.param.CustomEntranceInfo
import app.creator.param.ZendaRioInitParam
import app.main.MainViewModels
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.wss.WebSocketProxy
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
import zendario.state.TaskStatus

/** G18: the preview publishes the generated pages (POST story/publish) and the story reaches the home feed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ZendaRioPublishTest {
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
    fun publishedStoryReachesTheFeed() {
        val me = AppHarness.signIn()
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
        vm.setPrompt("月亮上的兔子，做了一块月饼")
        vm.startGenerate()
        ui.until("pages") { vm.uiState.value.generateStatus == TaskStatus.STATUS_FINISH && vm.imageList.value.isNotEmpty() }
        vm.enterPreview()
        ui.pump(1500)
        assertTrue(ui.texts().toString(), "发布并保存" in ui.texts() || "发布" in ui.texts())
        // The publish button's own call (onPublishClick): POST story/publish, then the creator leaves for the feed.
        val button = ViewModelProvider(activity)[zendario.preview.PreviewBottomButtonViewModel::class.java]
        button.viewModelScope.launch { button.publishAfterStorageDenied(activity, zendario.widget.PermissionLevel.PUBLIC.code) }
        ui.until("published") { vm.publishedStory.value != null }
        val story = synchronized(server.store) { server.store.stories.values.single { it.userId == me && it.projectId == vm.projectId.value } }
        assertEquals(vm.imageList.value.size, story.images.size)
        ui.until("in feed") { MainViewModels.getLibraryViewModel().storiesState.value.any { it.baseStory.storyId == story.id } }
    }
}
