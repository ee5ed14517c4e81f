package app.feed.dialog

import app.block.BlockUserUseCase
import app.main.MainViewModels
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.page.home.feed.dialog.ReportItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Reporting a story or a comment, and blocking its author, against the replacement server. */
class ReportFlowTest : AppTestBase() {
    @Test
    fun reportedStoryAndBlockedAuthorLeaveTheFeed() {
        val me = AppHarness.signIn()
        val (_, ui) = AppHarness.launchQuiet()
        val feed = MainViewModels.getLibraryViewModel()
        if (feed.storiesState.value.isEmpty()) feed.refreshData()
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        until(ui) { feed.storiesState.value.isNotEmpty() }

        // A story report with a reason from config; the story leaves the feed.
        val story = feed.storiesState.value.first().baseStory
        val report = ReportViewModel()
        report.storyId = story.storyId
        report.commentId = story.creator?.userId
        report.showStory()
        report.loadReportItems()
        until(ui) { report.uiStateFlow.value.storyReportItems.isNotEmpty() }
        report.selectStoryReport(report.uiStateFlow.value.storyReportItems.first { !it.requiresEmail })
        report.submit()
        until(ui) { feed.storiesState.value.none { it.baseStory.storyId == story.storyId } }
        assertTrue(store { reports.any { it["story_id"] == story.storyId && it["user"] == me } })

        // A comment reason that needs an email refuses an empty one, then goes out with it.
        val comment = ReportViewModel()
        var sent: Pair<ReportItem, String?>? = null
        comment.onSubmit = { item, email -> sent = item to email }
        comment.showComment()
        until(ui) { comment.uiStateFlow.value.commentReportItems.any { it.requiresEmail } }
        comment.selectCommentReportItem(comment.uiStateFlow.value.commentReportItems.first { it.requiresEmail })
        comment.submit()
        ui.pump(300)
        assertNull(sent)
        assertEquals(AppHarness.string("home_report_fill_email_reason"), ShadowToast.getTextOfLatestToast())
        comment.updateEmail("owner@example.com")
        comment.updateDescription("作品被未经授权转载")
        comment.submit()
        until(ui) { sent?.second == "owner@example.com" }

        // After blocking a creator the refreshed feed holds none of their stories.
        val author = feed.storiesState.value.first { it.baseStory.creator?.userId != me }.baseStory.creator!!.userId!!
        assertTrue(runBlocking { BlockUserUseCase().blockUser(author) }.isSuccess)
        feed.refreshData()
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        until(ui) {
            feed.storiesState.value.isNotEmpty() && feed.storiesState.value.none { it.baseStory.creator?.userId == author }
        }
    }

    @Test
    fun reportingAnEarlierAuthorKeepsTheWatchedStorySelected() {
        AppHarness.signIn()
        val (_, ui) = AppHarness.launchQuiet()
        val feed = MainViewModels.getLibraryViewModel()
        if (feed.storiesState.value.isEmpty()) feed.refreshData()
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        until(ui) { feed.storiesState.value.size > 1 }

        // The first story's author is reported while a later story by someone else is watched.
        val stories = feed.storiesState.value
        val author = stories.first().baseStory.creator!!.userId!!
        val watched = stories.indexOfLast { it.baseStory.creator?.userId != author }
        assertTrue(watched > 0)
        feed.updateCurSelectedIndex(watched)
        feed.onUserReported(author)
        assertEquals(stories[watched].baseStory.storyId, feed.storiesState.value[feed.curSelectedIndex].baseStory.storyId)
    }

    /** The author-input report sends the description the user typed along with its reason. */
    @Test
    fun authorInputReportSendsItsDescription() {
        AppHarness.signIn("13912340059")
        val (_, ui) = AppHarness.launchQuiet()
        val storyId = store { stories.keys.first() }
        val report = ReportViewModel()
        report.showAuthorInput(storyId, null) {}
        until(ui) { report.uiStateFlow.value.commentReportItems.any { !it.requiresEmail } }
        report.selectCommentReportItem(report.uiStateFlow.value.commentReportItems.first { !it.requiresEmail })
        report.updateDescription("作者信息与本人不符")
        report.submit()
        until(ui) { store { reports.any { it["story_id"] == storyId } } }
        assertEquals("作者信息与本人不符", store { reports.first { it["story_id"] == storyId }["content"] })
    }
}
