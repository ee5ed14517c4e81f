package app.zendario

import app.creator.param.CustomEntranceInfo
import app.creator.param.DraftContentType
import app.creator.param.TemplateZendaRioInitData
import app.creator.param.ZendaRioInitParam
import com.callelor.moment.AppHarness
import com.callelor.moment.AppTestBase
import navigation.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import template.MemeTemplate

/** G16 into G6: a template's prompt fills the creator's input; a second creator visit has its own, fresh view model. */
class CreatorEntryTest : AppTestBase() {
    @Test
    fun templatePromptFillsTheInputAndASecondVisitStartsFresh() {
        AppHarness.signIn()
        val template = MemeTemplate(templateId = "p1002", prompt = "小狗戴着墨镜")
        val (_, ui) = openCreator {
            NavigationEvent.NavigateToZendaRio(
                ZendaRioInitParam(source = "test", customEntranceInfo = CustomEntranceInfo(), type = DraftContentType.TEMPLATE,
                    data = TemplateZendaRioInitData(template = template), topicIds = null)
            )
        }
        val first = AppHarness.screenViewModel<ZendaRioViewModel>()
        assertEquals("小狗戴着墨镜", first.localContent.value)
        assertEquals("p1002", first.templateId)

        ui.back()
        ui.pump(1000)
        AppHarness.navigate(NavigationEvent.NavigateToZendaRio(ZendaRioInitParam.fromTextOnly("test", CustomEntranceInfo(), null, null)))
        ui.pump(1000)
        val second = AppHarness.screenViewModel<ZendaRioViewModel>()
        assertNotSame(first, second)
        assertEquals("", second.localContent.value)
        assertEquals(null, second.templateInfo)
        assertTrue(second.chatMessagesFlow.value.isEmpty() && second.imageList.value.isEmpty())
    }
}
