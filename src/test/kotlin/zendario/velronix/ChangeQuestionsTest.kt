package zendario.velronix

import album.CreationApp
import app.creator.param.CustomEntranceInfo
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.common.bean.user.PatternType
import com.callelor.moment.common.bean.user.QuestionInfo
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam
import com.callelor.moment.settle
import navigation.toNavigationAction
import org.junit.Assert.assertFalse
import org.junit.Test
import velronix.VelroNixViewModel

/** "change questions" on a fresh sheet asks POST story/copy/question_refresh and shows the new questions. */
class ChangeQuestionsTest : AppTestBase() {
    @Test
    fun changeQuestionsReplacesTheSheet() {
        val ui = CreationApp.start()
        val question = QuestionInfo(index = 1, type = 1, content = "主角是谁?", required = true, hasNext = false, example = "一只猫")
        AppHarness.navigate(VelroNixInitParam(source = "test", customEntranceInfo = CustomEntranceInfo(), questionSheetId = "qs_1",
            patternType = PatternType.QA_STATIC, questions = listOf(question), canRefreshQuestionSheet = true, topicIds = null).toNavigationAction())
        ui.pump(2500)
        ui.settle(100).tap(AppHarness.string("home_qa_change_question"))
        val vm = AppHarness.screenViewModel<VelroNixViewModel>()
        until(ui) { vm.uiState.value.questions.size == 3 }
        assertFalse(vm.uiState.value.questions.any { it.questionText == "主角是谁?" })
        until(ui) { server.log.any { "question_refresh" in it } }
    }
}
