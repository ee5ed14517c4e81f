package app.comment2

import app.comment.CommentAction
import app.main.MainViewModels
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import comment.ui.loadReplies
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The card's comment panel and its view model against the replacement server, signed in. */
class CommentFlowTest : AppTestBase() {
    private fun texts(vm: CommentViewModel) = vm.uiState.value.comments.orEmpty().map { it.comment.content?.firstOrNull()?.value }

    @Test
    fun cardPanelPostReplyLikeDeleteAndReport() {
        val me = AppHarness.signIn()
        AppHarness.testTags()
        val (_, ui) = AppHarness.launchQuiet()
        val feed = MainViewModels.getLibraryViewModel()
        until(ui) { feed.storiesState.value.isNotEmpty() }
        val story = store { stories.getValue(feed.storiesState.value.first().baseStory.storyId) }

        // Opening the panel loads the story's comments and the creator's prompt.
        val vm = CommentViewModel(story.id, story.userId)
        vm.setPanelVisible(true)
        until(ui) { vm.uiState.value.comments != null }
        val seeded = vm.uiState.value.comments!!.size
        assertEquals(story.text, vm.uiState.value.authorInfo?.userInputMessage?.initialMessage)

        // A root comment shows at once as pending, then carries the server's id.
        vm.submitComment("第一条评论")
        assertTrue(vm.uiState.value.comments!!.first().comment.isPending)
        until(ui) { vm.uiState.value.comments!!.first().comment.let { !it.isPending && it.id != null } }
        val rootId = vm.uiState.value.comments!!.first().comment.id!!
        vm.onReplyAction(CommentAction.ReplayAction(rootId, rootId, null, CommentTrigger.CLICK_COMMENT))
        vm.submitComment("一条回复")
        until(ui) { vm.uiState.value.comments!!.first().replies.singleOrNull()?.isPending == false }

        // On the card: its comment button opens the panel, which lists the new comment.
        until(ui) { runCatching { ui.node("story_comment") }.isSuccess }
        ui.tap("story_comment")
        until(ui) { "第一条评论" in ui.texts() }
        ui.screenshot(java.io.File("target/comment-shots/E1-panel.png"))

        // Reopening: both are on the server; the reply comes with the root's reply page.
        val again = CommentViewModel(story.id, story.userId)
        again.setPanelVisible(true)
        until(ui) { texts(again).contains("第一条评论") }
        assertEquals(seeded + 1, again.uiState.value.comments!!.size)
        runBlocking { loadReplies(again, story.id, rootId, 1, mutableListOf()) }
        assertEquals("一条回复", again.uiState.value.comments!!.first { it.comment.id == rootId }.replies.single().content?.first()?.value)

        // Liking a comment is kept by the server.
        again.onLikeAction(CommentAction.LikeAction(rootId, null, true))
        until(ui) { again.uiState.value.comments!!.first { it.comment.id == rootId }.comment.isLiked }
        assertTrue(store { comments.getValue(rootId).likes.contains(me) })

        // Report another's comment, delete my own (with its reply).
        val other = again.uiState.value.comments!!.first { it.comment.id != rootId }.comment.id!!
        again.reportComment(other, "1", null, null, "first_level", null, null)
        until(ui) { server.log.any { "story/comment/report" in it } }
        again.launchCommentTask(rootId, null)
        until(ui) { !texts(again).contains("第一条评论") }
        assertFalse(store { comments.values.any { it.id == rootId || it.rootId == rootId } })
    }

    @Test
    fun commentReportSendsTheWrittenText() {
        AppHarness.signIn()
        val c = store { comments.values.first() }
        CommentViewModel(c.storyId, null).reportComment(c.id, "porn", "他在评论里骂人", null, "first_level", c.userId, "色情低俗")
        until { server.log.any { "story/comment/report" in it && "content=他在评论里骂人" in it } }
    }
}
