package zendario.velronix

import album.CreationApp
import app.creator.param.CustomEntranceInfo
import app.zendario.StateUpdateCallback
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.Ui
import com.callelor.moment.common.bean.user.CopyData
import com.callelor.moment.common.bean.user.QuestionInfo
import com.callelor.moment.settle
import navigation.VelroNixKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import template.MemeTemplate
import template.jump.ProcessTemplateJumpParams
import template.jump.ProcessTemplateJumpUseCase
import velronix.VelroNixViewModel

/** A question-sheet template opens the question sheet (VelroNix); a speech error there shows its message. */
class VelroNixTest : AppTestBase() {
    private fun openSheet(answer: String? = null): Ui {
        val ui = CreationApp.start()
        val question = QuestionInfo(index = 1, type = 1, content = "主角是谁?", required = true, answer = answer, hasNext = false, example = "一只猫")
        val template = MemeTemplate(templateId = "t1", title = "问答", copyData = CopyData(copyType = 2, questionSheetId = "qs_1", questions = listOf(question)))
        ProcessTemplateJumpUseCase().handleTemplateJump(ProcessTemplateJumpParams(source = "test", customEntranceInfo = CustomEntranceInfo(), template = template, topicIds = null))
        ui.pump(2500)
        return ui
    }

    @Test
    fun questionSheetTemplateOpensTheSheet() {
        openSheet()
        assertEquals(VelroNixKey.ROUTE, CreationApp.top())
    }

    @Test
    fun prefilledAnswerShowsOnItsQuestion() {
        // The server numbers questions from 1, so the answer must follow the index, not the list position.
        val ui = openSheet(answer = "一只黑猫")
        assertTrue("一只黑猫" in ui.texts())
    }

    @Test
    fun staticAnswerKeepsTheSheetsQuestions() {
        // A static sheet only reports the answer; a next question in the server's reply is not added to it.
        val ui = openSheet()
        ui.settle(100).tap("story_qa_text_answer"); ui.pump(800)
        ui.type("一只小狐狸"); ui.pump(800)
        ui.settle(100).tap("qa_submit_button")
        until(ui) { server.log.any { "next_question" in it } }
        ui.pump(1000)
        assertEquals(1, AppHarness.screenViewModel<VelroNixViewModel>().uiState.value.questions.size)
    }

    @Test
    fun asrErrorShowsItsMessage() {
        val ui = openSheet()
        StateUpdateCallback(AppHarness.screenViewModel<VelroNixViewModel>(), 2).onError("net::ERR_TIMED_OUT")
        ui.pump(500)
        assertEquals(AppHarness.string("thirdparty_asr_network_timeout"), ShadowToast.getTextOfLatestToast())
    }
}
