package app.init

import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.common.wss.WebSocketProxy
import ltyb.UserSession
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ui.dialog.GlobalDialogManager

/**
 * After the agreement the app fetches its common config over REST and authenticates its socket; logging in
 * to the same account elsewhere signs this session out with the offline dialog.
 */
class WebSocketInitTaskTest : AppTestBase() {
    @Test
    fun loginElsewhereSignsThisSessionOut() {
        val (_, ui) = AppHarness.launchAgreed()
        until(ui) { WebSocketProxy.isConnected() && server.log.any { "WS -> 2 err=0" in it } }
        assertTrue(server.log.toString(), server.log.any { it.startsWith("GET") && "users/configs/common" in it })

        // This app's session becomes a phone account, then the same phone logs in on another device.
        AppHarness.signIn(PHONE)
        ui.pump(500)
        AppHarness.loginElsewhere(PHONE)

        val title = string("home_ws_account_offline_title")
        until(ui) { GlobalDialogManager.getGlobalDialogList().value.any { it.title == title } }
        assertFalse(UserSession.isLoggedIn())
    }

    private companion object {
        const val PHONE = "13900000077"
    }
}
