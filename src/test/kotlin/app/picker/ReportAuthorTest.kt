package app.picker

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.unit.dp
import app.brinonex.BrinoNexBottomParams
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import app.brinonex.HomeTab
import app.feed.dialog.ReportViewModel
import app.feed.dialog.selectItem
import app.main.MainViewModels
import app.story.GetStoryDetailUseCase
import app.story.StoryDetailResult
import app.story.feed.BrinoNexCardViewModel
import app.story.feed.SwitchableCallback
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import kotlinx.coroutines.runBlocking
import org.junit.Test

/** The report sheet of another's story also lists the author's reasons, and one goes out with the report. */
class ReportAuthorTest : AppTestBase() {
    @Test
    fun storyReportOffersTheAuthorsReasons() {
        val me = AppHarness.signIn()
        val (controller, ui) = AppHarness.launchQuiet()
        // The reasons come from the common config, which the started app has loaded once the feed is up.
        until(ui) { MainViewModels.getLibraryViewModel().storiesState.value.isNotEmpty() }
        val id = store { stories.values.first { it.userId != me }.id }
        val story = (runBlocking { GetStoryDetailUseCase().fetchStoryDetail(id, null) } as StoryDetailResult.Success).story
        val sheets = StoryCardSheetState()
        val item = BrinoNexItem(story)
        val card = BrinoNexCardViewModel().apply {
            bind(item, BrinoNexConfig(HomeTab.HOME, "test", "test", "test", bottomContentParams = BrinoNexBottomParams(0.dp)))
        }
        controller.get().setContent { StoryCardSheets(sheets, item, "test", null, card) {} }
        SwitchableCallback(card, "test", 1).invoke()
        // The sheet's reasons, as its view model holds them; an author's reason alone may be sent only when the sheet was given the author.
        val report = ViewModelProvider(controller.get())[ReportViewModel::class.java]
        until(ui) { report.uiStateFlow.value.userReportItems.isNotEmpty() && !report.uiStateFlow.value.isLoading }
        report.selectItem(report.uiStateFlow.value.userReportItems.first { it.reportType == "impersonation" })
        ui.pump(300)
        var submit: SemanticsNode? = ui.node(string("home_feed_report_submit"))
        while (submit != null && submit.config.getOrNull(SemanticsActions.OnClick) == null) submit = submit.parent
        submit!!.config[SemanticsActions.OnClick].action!!.invoke()
        until(ui) { store { reports.any { it["story_id"] == id && it["user_type"] == "impersonation" } } }
    }
}
