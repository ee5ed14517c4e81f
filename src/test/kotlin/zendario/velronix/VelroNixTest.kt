package zendario.velronix

import album.CreationApp
import app.creator.param.CustomEntranceInfo
import com.callelor.moment.AppHarness
import com.callelor.moment.common.bean.user.CopyData
import com.callelor.moment.common.bean.user.QuestionInfo
import navigation.VelroNixKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import template.MemeTemplate
import template.jump.ProcessTemplateJumpParams
import template.jump.ProcessTemplateJumpUseCase

/** G17: a question-sheet template opens the question sheet (VelroNix). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class VelroNixTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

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
