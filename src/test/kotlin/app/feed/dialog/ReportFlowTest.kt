package app.feed.dialog

import app.block.BlockUserUseCase
import app.main.MainViewModels
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.page.home.feed.dialog.ReportItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** E9/E10: reporting a story or a comment, and blocking its author, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ReportFlowTest {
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

    @Test
    fun reportedStoryAndBlockedAuthorLeaveTheFeed() {
        val me = AppHarness.signIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        // Cards that page on their own keep the main looper busy; the feed is not under test here.
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        val ui = Ui(controller.start().postCreate(null).resume().visible().get())
        ui.pump(500)
        val feed = MainViewModels.getLibraryViewModel()
        if (feed.storiesState.value.isEmpty()) feed.refreshData()
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        ui.until("feed loaded") { feed.storiesState.value.isNotEmpty() }

        // E9: a story report with a reason from config; the story leaves the feed.
        val story = feed.storiesState.value.first().baseStory
        val report = ReportViewModel()
        report.storyId = story.storyId
        report.commentId = story.creator?.userId
        report.showStory()
        report.loadReportItems()
        ui.until("reasons") { report.uiStateFlow.value.storyReportItems.isNotEmpty() }
        report.selectStoryReport(report.uiStateFlow.value.storyReportItems.first { !it.requiresEmail })
        report.submit()
        ui.until("story left the feed") { feed.storiesState.value.none { it.baseStory.storyId == story.storyId } }
        assertTrue(synchronized(server.store) { server.store.reports.any { it["story_id"] == story.storyId && it["user"] == me } })

        // A comment reason that needs an email refuses an empty one, then goes out with it.
        val comment = ReportViewModel()
        var sent: Pair<ReportItem, String?>? = null
        comment.onSubmit = { item, email -> sent = item to email }
        comment.showComment()
        ui.until("comment reasons") { comment.uiStateFlow.value.commentReportItems.any { it.requiresEmail } }
        comment.selectCommentReportItem(comment.uiStateFlow.value.commentReportItems.first { it.requiresEmail })
        comment.submit()
        ui.pump(300)
        assertNull(sent)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        assertEquals(app.getString(com.callelor.moment.home.R.string.home_report_fill_email_reason), ShadowToast.getTextOfLatestToast())
        comment.updateEmail("owner@example.com")
        comment.updateDescription("作品被未经授权转载")
        comment.submit()
        ui.until("sent with email") { sent?.second == "owner@example.com" }

        // E10: after blocking a creator the refreshed feed holds none of their stories.
        val author = feed.storiesState.value.first { it.baseStory.creator?.userId != me }.baseStory.creator!!.userId!!
        assertTrue(runBlocking { BlockUserUseCase().blockUser(author) }.isSuccess)
        feed.refreshData()
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        ui.until("refreshed without the author") {
            feed.storiesState.value.isNotEmpty() && feed.storiesState.value.none { it.baseStory.creator?.userId == author }
        }
    }
}
