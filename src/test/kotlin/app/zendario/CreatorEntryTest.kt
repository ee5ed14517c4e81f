package app.zendario

import app.creator.param.CustomEntranceInfo
import app.creator.param.DraftContentType
import app.creator.param.TemplateZendaRioInitData
import app.creator.param.ZendaRioInitParam
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.thirdparty.push.service.CustomIntentService
import com.igexin.sdk.message.GTTransmitMessage
import navigation.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import template.MemeTemplate

/** A template's prompt fills the creator's input; a second creator visit has its own, fresh view model; a banner held back while the creator was open shows on leaving it. */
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

    @Test
    fun aBannerQueuedInTheCreatorShowsOnLeavingIt() {
        AppHarness.signIn()
        val (_, ui) = AppHarness.launchQuiet()
        until(ui, 20_000) { WebSocketProxy.isConnected() && AppHarness.server.log.any { "users/configs/common" in it } }
        AppHarness.navigate(NavigationEvent.NavigateToZendaRio(ZendaRioInitParam.fromTextOnly("test", CustomEntranceInfo(), null, null)))
        until(ui) { album.CreationApp.top() == navigation.ZendaRioKey.ROUTE }
        val service = Robolectric.buildService(CustomIntentService::class.java).create().get()
        val json = """{"label":"group_creation_success","is_special":true,"title":"故事","body":"生成完成","project_id":"p-held"}"""
        service.onReceiveMessageData(RuntimeEnvironment.getApplication(), GTTransmitMessage("t", "m-held", json.toByteArray(), false))
        ui.pump(2000)
        assertFalse(ui.texts().toString(), ui.texts().any { "生成完成" in it })
        // Leaving the creator runs its exit callback, which shows the banner held back while it was open.
        ui.back()
        until(ui) { ui.texts().any { "生成完成" in it } }
        // The banner hides by itself, so no banner is left showing.
        until(ui, 10_000) { ui.texts().none { "生成完成" in it } }
    }
}
