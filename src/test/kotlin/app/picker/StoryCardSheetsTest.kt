package app.picker

import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.bridge.UserSessionParam
import app.brinonex.BrinoNexItem
import app.dialog.DialogController
import app.main.MainViewModels
import app.story.GetStoryDetailUseCase
import app.story.StoryDetailResult
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** E11/E12: the card's share sheet on my own story: visibility, live photo, delete. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StoryCardSheetsTest {
    private val server = AppHarness.startServer()

    init {
        // The native runtime finds its java.nio classes only from the test thread; load them here before
        // an image-loading thread is the first to need them.
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
    }

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    private fun Ui.until(what: String, ok: () -> Boolean) {
        var waited = 0
        while (!ok() && waited < 10_000) { pump(100); waited += 100 }
        assertTrue(what, ok())
    }

    /** Semantics nodes of every window (dialogs and sheets included), topmost last. */
    private fun windowNodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
        fun root(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        return views.filterIsInstance<View>().mapNotNull(::root).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    private fun Ui.click(text: String) {
        // The share row composes only the items on screen: scroll it to the item first.
        pump(300)
        windowNodes().lastOrNull { it.config.getOrNull(SemanticsProperties.IndexForKey) != null }?.let { row ->
            val index = row.config[SemanticsProperties.IndexForKey](text)
            if (index >= 0) { row.config[SemanticsActions.ScrollToIndex].action!!(index); pump(300) }
        }
        until("'$text' shown") { windowNodes().any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true } }
        var node: SemanticsNode? = windowNodes().last { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        pump(600)
    }

    @Test
    fun visibilityLivePhotoAndDeleteOfMyStory() {
        val me = AppHarness.signIn("13800000001")
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        val activity = controller.start().postCreate(null).resume().visible().get()
        val ui = Ui(activity)
        val id = synchronized(server.store) { server.store.stories.values.first { it.userId == me }.also { it.dynamic = true }.id }
        val story = (runBlocking { GetStoryDetailUseCase().fetchStoryDetail(id, null) } as StoryDetailResult.Success).story
        val removed = mutableListOf<String>()
        val feed = object : DialogController {
            override fun updateLikeStatus(storyId: String, isLiked: Boolean) {}
            override fun removeStory(storyId: String) { removed += storyId }
            override fun updateStoryStat(type: Int, storyId: String) {}
            override fun goToNextPage() {}
            override fun onAvatarClick(param: UserSessionParam) {}
            override fun updateDynamicStatus(type: Int, storyId: String) {}
            override fun goToPreviousPage(): Boolean = false
        }
        val sheets = StoryCardSheetState(story.visibleType, story.dynamicStatus)
        activity.setContent { StoryCardSheets(sheets, BrinoNexItem(story), "test", feed) {} }
        ui.pump(300)
        fun text(name: String) = activity.getString(activity.resources.getIdentifier(name, "string", activity.packageName))

        // E12: friends only, then the live photo off.
        sheets.share = true
        ui.click("作品权限")
        ui.click(text("home_visibility_friends_only"))
        ui.until("visible to friends") { synchronized(server.store) { server.store.stories.getValue(id).visibleType } == 2 }
        sheets.share = true
        ui.click(text("home_share_disable_dynamic"))
        ui.until("live photo off") { !synchronized(server.store) { server.store.stories.getValue(id).dynamic } }

        // E11: delete asks first, then the story leaves the server and the feed.
        sheets.share = true
        ui.click(text("common_delete"))
        ui.click(text("home_delete_permanent"))
        ui.until("deleted") { synchronized(server.store) { id !in server.store.stories } }
        assertEquals(listOf(id), removed)
    }
}
