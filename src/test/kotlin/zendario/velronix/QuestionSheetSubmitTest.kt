package zendario.velronix

import android.content.Intent
import android.net.Uri
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import app.home.FeedHarness
import navigation.VelroNixKey
import navigation.ZendaRioKey
import app.navigation.backstack.NavigationStackTracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** A question sheet opened by its deep link is answered, finished (POST story/copy/question_submit) and opens the creator. */
class QuestionSheetSubmitTest : AppTestBase() {
    @Test
    fun answeredSheetSubmitsAndOpensTheCreator() {
        AppHarness.testTags()
        val (controller, ui) = FeedHarness.startOnHome(signIn = true)
        // p1004 is the template of the seeded story s1003, a static question sheet of three questions (only the first required).
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("wandermoon://question?template_id=p1004&source=test")))
        until(ui) { NavigationStackTracker.getCurrentStack().lastOrNull() == VelroNixKey.ROUTE }
        ui.pump(1500)
        val finish = AppHarness.string("home_ai_finish")
        val next = AppHarness.string("home_ai_next_step")

        // The first question is required: unanswered, next only tells so.
        ui.settle(100).tap(next); ui.pump(500)
        assertEquals(AppHarness.string("home_qa_answer_required"), ShadowToast.getTextOfLatestToast())
        ui.settle(100).tap("story_qa_text_answer"); ui.pump(800)
        ui.type("一只小狐狸"); ui.pump(800)
        ui.settle(100).tap("qa_submit_button"); ui.pump(1500)
        repeat(2) { ui.settle(100).tap(next); ui.pump(1200) }
        ui.settle(100).tap(finish)
        until(ui) { NavigationStackTracker.getCurrentStack().lastOrNull() == ZendaRioKey.ROUTE }
        val draft = store { drafts.values.single { it.sheet == "qs_s1003" } }
        assertEquals(listOf("一只小狐狸"), draft.answers)
        // The creator starts from the answers.
        until(ui) { "一只小狐狸" in FeedHarness.texts(ui) }
    }
}
