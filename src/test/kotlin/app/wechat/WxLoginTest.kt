package app.wechat

import app.login.LoginViewModel
import app.login2.LoginStep
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string as s
import com.callelor.moment.AppTestBase
import com.callelor.moment.OtherApps
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.settle
import ltyb.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * WeChat answers the login's auth request with a code for an account the server doesn't know (2103), which leads to
 * binding a phone number; that logs in with the WeChat code attached, and the next WeChat login goes straight in.
 */
class WxLoginTest : AppTestBase() {
    @Test
    fun weChatAuthCodeBindsAPhoneNumber() {
        OtherApps.installWeChat("wx-bind")
        OtherApps.carrier(false) // the bind step asks for the number itself
        val (_, ui) = AppHarness.launchAgreed()
        ui.settle(3000)
        val vm = AppHarness.screenViewModel<LoginViewModel>()

        ui.tap(s("home_login_wechat_type")); ui.settle(800)
        ui.tap(s("home_login_agree")); ui.settle(800)
        AppHarness.until(ui) { OtherApps.answerStarted().isEmpty() && vm.stepState.value == LoginStep.PHONE_INPUT }
        assertEquals(LoginType.WX, vm.loginTypeState.value)
        assertTrue(ui.texts().toString(), s("home_login_bind_phone") in ui.texts())

        ui.tap(s("home_login_phone_hint"))
        ui.type(PHONE); ui.settle()
        ui.tap(s("home_login_verify_and_login")); ui.settle(800)
        ui.tap(s("home_login_agree")); ui.settle(2500)
        AppHarness.pauseFrames() // the feed that follows has an endless page timer
        ui.type(AppHarness.smsCode(PHONE)); ui.settle(3000)

        assertTrue(UserSession.isLoggedIn())
        val me = UserSession.userId
        assertEquals(PHONE, server.store.users[me]?.phone)

        // Signed out, the same WeChat account logs in at once.
        UserSession.signOut()
        val again = LoginViewModel()
        again.wxExpectedState = "s2"
        WXManager.onResp(com.tencent.mm.opensdk.modelmsg.SendAuth.Resp().apply { code = "code-wx-bind"; state = "s2" })
        AppHarness.until(ui) { UserSession.isLoggedIn() }
        assertEquals(me, UserSession.userId)
    }

    private companion object {
        const val PHONE = "13700000001"
    }
}
