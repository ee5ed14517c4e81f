package app.login

import app.login3.OneKeyLoginHelper
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string as s
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import com.g.gysdk.GYManager
import ltyb.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** One-tap carrier login: the page shows the SIM's masked number, and its carrier token passes POST check_gt_token
 *  and logs in as that number. */
class OneTapLoginTest : AppTestBase() {
    @Test
    fun oneTapLogsInWithTheCarrierToken() {
        val (_, ui) = AppHarness.launchAgreed()
        ui.settle(3000)
        assertTrue(OneKeyLoginHelper.isPreLoginValid())

        ui.tap(s("home_login_one_key")); ui.settle(800)
        ui.tap(s("home_login_agree")); ui.settle(1500)
        val masked = GYManager.simPhone.take(3) + "****" + GYManager.simPhone.takeLast(4)
        assertTrue(ui.texts().toString(), masked in ui.texts())

        AppHarness.pauseFrames() // the feed that follows has an endless page timer
        ui.tap("一键登录"); ui.settle(3000)
        assertTrue(server.log.toString(), server.log.any { it.startsWith("POST") && "check_gt_token" in it })
        assertTrue(UserSession.isLoggedIn())
        assertEquals(GYManager.simPhone, server.store.users[UserSession.userId]?.phone)
    }
}
