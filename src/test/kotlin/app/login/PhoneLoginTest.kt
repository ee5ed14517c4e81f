package app.login

import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string as s
import com.callelor.moment.AppTestBase
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.settle
import ltyb.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** The first launch routes to login; number check, SMS code, a wrong code, then the right one signs in. */
class PhoneLoginTest : AppTestBase() {
    @Test
    fun phoneNumberAndSmsCodeSignIn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ui = Ui(activity).settle()
        ui.tap(s("home_privacy_agree"))
        ui.settle(3000)
        assertTrue(ui.texts().toString(), s("home_login_experience_full") in ui.texts())

        ui.tap(s("home_login_phone_type")); ui.settle(800)
        ui.tap(s("home_login_agree")); ui.settle(1000)
        ui.type("12345678901"); ui.settle()
        assertTrue(ui.texts().toString(), s("home_login_phone_error") in ui.texts())
        activity.onBackPressedDispatcher.onBackPressed(); ui.settle(800)

        ui.tap(s("home_login_phone_type")); ui.settle(1000)
        ui.tap(s("home_login_phone_hint"))
        ui.type(PHONE); ui.settle()
        ui.tap(s("home_login_verify_and_login")); ui.settle(800)
        ui.tap(s("home_login_agree")); ui.settle(2500)
        assertTrue(ui.texts().toString(), s("home_login_input_code") in ui.texts())
        assertTrue(server.log.any { "check_phone" in it })

        ui.type("000000"); ui.settle(2500)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(UserSession.isLoggedIn())

        activity.onBackPressedDispatcher.onBackPressed(); ui.settle(800)
        ui.tap(s("home_login_verify_and_login")); ui.settle(2500)
        AppHarness.pauseFrames() // the feed that follows has an endless page timer
        ui.type(AppHarness.smsCode(PHONE)); ui.settle(3000)

        assertTrue(UserSession.isLoggedIn())
        assertEquals(PHONE, server.store.users[UserSession.userId]?.phone)
        assertFalse(ui.texts().toString(), s("home_login_input_code") in ui.texts())
    }

    private companion object {
        const val PHONE = "13912345678"
    }
}
