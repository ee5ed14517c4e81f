package app.comment2

import app.comment.CommentAction
import app.main.MainViewModels
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import comment.ui.loadReplies
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** E1-E4: the card's comment panel view model against the replacement server, signed in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CommentFlowTest {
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

    private fun texts(vm: CommentViewModel) = vm.uiState.value.comments.orEmpty().map { it.comment.content?.firstOrNull()?.value }

    @Test
    fun postReplyLikeDeleteAndReport() {
        val me = AppHarness.signIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        // Cards that page on their own keep the main looper busy; the feed is not under test here.
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        val ui = Ui(controller.start().postCreate(null).resume().visible().get())
        ui.pump(500)
        val story = synchronized(server.store) { server.store.stories.values.first { it.userId != me } }

        // E1: opening the panel loads the story's comments and the creator's prompt.
        val vm = CommentViewModel(story.id, story.userId)
        vm.setPanelVisible(true)
        ui.until("first page") { vm.uiState.value.comments != null }
        val seeded = vm.uiState.value.comments!!.size
        assertEquals(story.text, vm.uiState.value.authorInfo?.userInputMessage?.initialMessage)

        // E2: a root comment shows at once as pending, then carries the server's id.
        vm.submitComment("第一条评论")
        assertTrue(vm.uiState.value.comments!!.first().comment.isPending)
        ui.until("root swapped") { vm.uiState.value.comments!!.first().comment.let { !it.isPending && it.id != null } }
        val rootId = vm.uiState.value.comments!!.first().comment.id!!
        vm.onReplyAction(CommentAction.ReplayAction(rootId, rootId, null, CommentTrigger.CLICK_COMMENT))
        vm.submitComment("一条回复")
        ui.until("reply swapped") { vm.uiState.value.comments!!.first().replies.singleOrNull()?.isPending == false }

        // Reopening: both are on the server; the reply comes with the root's reply page.
        val again = CommentViewModel(story.id, story.userId)
        again.setPanelVisible(true)
        ui.until("reopened") { texts(again).contains("第一条评论") }
        assertEquals(seeded + 1, again.uiState.value.comments!!.size)
        runBlocking { loadReplies(again, story.id, rootId, 1, mutableListOf()) }
        assertEquals("一条回复", again.uiState.value.comments!!.first { it.comment.id == rootId }.replies.single().content?.first()?.value)

        // E3: liking a comment is kept by the server.
        again.onLikeAction(CommentAction.LikeAction(rootId, null, true))
        ui.until("liked") { again.uiState.value.comments!!.first { it.comment.id == rootId }.comment.isLiked }
        assertTrue(synchronized(server.store) { server.store.comments.getValue(rootId).likes.contains(me) })

        // E4: report another's comment, delete my own (with its reply).
        val other = again.uiState.value.comments!!.first { it.comment.id != rootId }.comment.id!!
        again.reportComment(other, "1", null, null, "first_level", null, null)
        ui.until("reported") { server.log.any { "story/comment/report" in it } }
        again.launchCommentTask(rootId, null)
        ui.until("deleted") { !texts(again).contains("第一条评论") }
        assertFalse(synchronized(server.store) { server.store.comments.values.any { it.id == rootId || it.rootId == rootId } })
    }

    @Test
    fun cardCommentButtonOpensThePanelWithAPostedComment() {
        AppHarness.signIn()
        // A debuggable app, as in a debug build: the card's buttons carry their test tags.
        org.robolectric.RuntimeEnvironment.getApplication().applicationInfo.flags =
            org.robolectric.RuntimeEnvironment.getApplication().applicationInfo.flags or android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        val ui = Ui(controller.start().postCreate(null).resume().visible().get())
        val feed = MainViewModels.getLibraryViewModel()
        ui.until("feed") { feed.storiesState.value.isNotEmpty() }
        val story = feed.storiesState.value.first().baseStory
        val vm = CommentViewModel(story.storyId, story.creator?.userId)
        vm.setPanelVisible(true)
        ui.until("loaded") { vm.uiState.value.comments != null }
        vm.submitComment("卡片上的评论")
        ui.until("posted") { vm.uiState.value.comments!!.first().comment.id != null }

        var waited = 0
        while (runCatching { ui.node("story_comment") }.isFailure && waited < 10_000) { ui.pump(100); waited += 100 }
        ui.screenshot(java.io.File("target/comment-shots/E1-card.png"))
        check(runCatching { ui.node("story_comment") }.isSuccess) { "no card in ${ui.texts()}" }
        ui.tap("story_comment")
        ui.until("panel lists it") { "卡片上的评论" in ui.texts() }
        ui.screenshot(java.io.File("target/comment-shots/E1-panel.png"))
    }
}
