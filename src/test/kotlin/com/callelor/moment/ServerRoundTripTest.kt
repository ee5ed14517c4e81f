package com.callelor.moment

import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.wss.WebSocketProxy
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A2/A9: after the agreement the app fetches its common config over REST and authenticates its WebSocket. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ServerRoundTripTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun agreedAppLoadsCommonConfigAndAuthenticatesItsSocket() {
        val ui = Ui(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        ui.pump(500)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        ui.tap(app.getString(app.resources.getIdentifier("home_privacy_agree", "string", app.packageName)))

        var waited = 0
        while (waited < 10_000 && !(WebSocketProxy.isConnected() && server.log.any { "configs/common" in it })) {
            ui.pump(250)
            waited += 250
        }
        assertTrue(server.log.toString(), server.log.any { it.startsWith("GET") && "users/configs/common" in it })
        assertTrue(server.log.toString(), server.log.any { "WS -> 2 err=0" in it })
        assertTrue(WebSocketProxy.isConnected())
    }
}
