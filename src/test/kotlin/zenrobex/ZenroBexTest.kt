package zenrobex

import album.CreationApp
import app.creator.param.CustomEntranceInfo
import com.callelor.moment.AppHarness
import com.callelor.moment.common.bean.user.PatternType
import com.callelor.moment.home.page.main.navigation.initParam.creator.ZenroBexInitParam
import navigation.NavigationEvent
import navigation.ZenroBexKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** G14: the question chat creates its project, starts the sheet over the socket (113) and shows the first question (222). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ZenroBexTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun chatStartsTheSheetOverTheSocket() {
        val ui = CreationApp.start()
        var waited = 0
        while (waited < 8000 && server.log.none { "WS -> 2 err=0" in it }) { ui.pump(250); waited += 250 }
        CreationApp.go(ui, NavigationEvent.NavigateToZenroBex(ZenroBexInitParam("test", CustomEntranceInfo(), questionSheetId = "qs_7", patternType = PatternType.QA_DYNAMIC, topicIds = null)))
        assertEquals(ZenroBexKey.ROUTE, CreationApp.top())
        waited = 0
        while (waited < 8000 && server.log.none { "WS -> 222" in it }) { ui.pump(250); waited += 250 }
        assertTrue(server.log.toString(), server.log.any { "project/id/generate" in it })
        assertTrue(server.log.toString(), server.log.any { "\"action\":113" in it })
        assertTrue(server.log.toString(), server.log.any { "WS -> 222" in it })
    }
}
