package app.wechat

import app.login.LoginViewModel
import app.login2.LoginStep
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string as s
import com.callelor.moment.AppTestBase
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.settle
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import ltyb.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * B3: an auth answer from WeChat for an unknown account (2103) leads to binding a phone number,
 * which then logs in with the WeChat code attached.
 */
class WxLoginTest : AppTestBase() {
    @Test
    fun weChatAuthCodeBindsAPhoneNumber() {
        val (controller, ui) = AppHarness.launchAgreed()
        ui.settle(3000)
        val vm = AppHarness.screenViewModel<LoginViewModel>()

        // WeChat answers an auth request the screen sent with this state.
        vm.wxExpectedState = "state-1"
        WXManager.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-1"; state = "state-1" })
        ui.settle(1500)
        assertEquals(LoginStep.PHONE_INPUT, vm.stepState.value)
        assertEquals(LoginType.WX, vm.loginTypeState.value)
        assertTrue(ui.texts().toString(), s("home_login_bind_phone") in ui.texts())

        ui.tap(s("home_login_phone_hint"))
        ui.type(PHONE); ui.settle()
        ui.tap(s("home_login_verify_and_login")); ui.settle(800)
        ui.tap(s("home_login_agree")); ui.settle(2500)
        AppHarness.pauseFrames() // the feed that follows has an endless page timer
        ui.type(AppHarness.smsCode(PHONE)); ui.settle(3000)

        assertTrue(UserSession.isLoggedIn())
        assertNotNull(server.store.users[UserSession.userId]?.wxId)
        assertEquals(PHONE, server.store.users[UserSession.userId]?.phone)
    }

    private companion object {
        const val PHONE = "13700000001"
    }
}
