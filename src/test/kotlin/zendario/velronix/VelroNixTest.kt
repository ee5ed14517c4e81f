package zendario.velronix

import album.CreationApp
import app.creator.param.CustomEntranceInfo
import com.callelor.moment.AppTestBase
import com.callelor.moment.common.bean.user.CopyData
import com.callelor.moment.common.bean.user.QuestionInfo
import navigation.VelroNixKey
import org.junit.Assert.assertEquals
import org.junit.Test
import template.MemeTemplate
import template.jump.ProcessTemplateJumpParams
import template.jump.ProcessTemplateJumpUseCase

/** G17: a question-sheet template opens the question sheet (VelroNix). */
class VelroNixTest : AppTestBase() {
    @Test
    fun questionSheetTemplateOpensTheSheet() {
        val ui = CreationApp.start()
        val question = QuestionInfo(index = 1, type = 1, content = "主角是谁?", required = true, hasNext = false, example = "一只猫")
        val template = MemeTemplate(templateId = "t1", title = "问答", copyData = CopyData(copyType = 2, questionSheetId = "qs_1", questions = listOf(question)))
        ProcessTemplateJumpUseCase().handleTemplateJump(ProcessTemplateJumpParams(source = "test", customEntranceInfo = CustomEntranceInfo(), template = template, topicIds = null))
        ui.pump(2500)
        assertEquals(VelroNixKey.ROUTE, CreationApp.top())
    }
}
