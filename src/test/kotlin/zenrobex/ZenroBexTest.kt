package zenrobex

import album.CreationApp
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.creator.param.CustomEntranceInfo
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import com.callelor.moment.common.bean.user.PatternType
import com.callelor.moment.home.page.main.navigation.initParam.creator.ZenroBexInitParam
import navigation.NavigationEvent
import navigation.ZenroBexKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The question chat creates its project, starts the sheet over the socket (113), shows the first question (222) and sends a typed answer (114). */
class ZenroBexTest : AppTestBase() {
    @Test
    fun chatStartsTheSheetOverTheSocket() {
        val ui = CreationApp.start()
        until(ui, 8000) { server.log.any { "WS -> 2 err=0" in it } }
        CreationApp.go(ui, NavigationEvent.NavigateToZenroBex(ZenroBexInitParam("test", CustomEntranceInfo(), questionSheetId = "qs_7", patternType = PatternType.QA_DYNAMIC, topicIds = null)))
        assertEquals(ZenroBexKey.ROUTE, CreationApp.top())
        until(ui, 8000) { server.log.any { "WS -> 222" in it } }
        assertTrue(server.log.toString(), server.log.any { "project/id/generate" in it })
        assertTrue(server.log.toString(), server.log.any { "\"action\":113" in it })

        // The chat opens in voice input (no creation_input_method in the config); its keyboard switch gives a field to type the answer in.
        ui.settle(100).tap("input_switch_to_keyboard")
        ui.pump(500)
        // A tap on the empty card below the question drops the field's focus; a tap on the field takes it again for typing.
        ui.tap(360f, 700f)
        assertFalse(ui.nodes().any { it.config.getOrNull(SemanticsProperties.Focused) == true })
        ui.tap(AppHarness.string("home_chat_free_input"))
        ui.type("一只会飞的小猫")
        ui.settle(300).tap("发送")
        until(ui) { server.log.any { "\"action\":114" in it && "一只会飞的小猫" in it } }
    }
}
