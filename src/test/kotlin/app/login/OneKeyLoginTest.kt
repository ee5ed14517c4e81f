package app.login

import app.login2.LoginStep
import app.login3.OneKeyLoginHelper
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string as s
import com.callelor.moment.AppTestBase
import com.callelor.moment.OtherApps
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.settle
import kotlinx.coroutines.flow.update
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Without a carrier network the one-tap pre-login fails, the list offers the phone number, and one-tap falls back to it. */
class OneKeyLoginTest : AppTestBase() {
    @Test
    fun oneTapFallsBackToPhoneInput() {
        OtherApps.carrier(false)
        val (controller, ui) = AppHarness.launchAgreed()
        ui.settle(3000)

        assertFalse(OneKeyLoginHelper.isPreLoginValid())
        assertTrue(ui.texts().toString(), s("home_login_phone_type") in ui.texts())
        assertFalse(s("home_login_one_key") in ui.texts())

        val vm = AppHarness.screenViewModel<LoginViewModel>()
        vm.agreementState.update { it.copy(agreed = true) }
        vm.handleLoginTypeItemClicked(LoginType.PHONE_ONE_CLICK)
        ui.settle()

        assertEquals(LoginStep.PHONE_INPUT, vm.stepState.value)
        assertTrue(ui.texts().toString(), s("home_login_phone_hint") in ui.texts())
    }
}
