package app.login

import androidx.lifecycle.ViewModelProvider
import app.login2.LoginStep
import app.login3.OneKeyLoginHelper
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.settle
import kotlinx.coroutines.flow.update
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** B2: with no carrier network the one-tap pre-login fails, the list offers the phone number, and one-tap falls back to it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OneKeyLoginTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun oneTapFallsBackToPhoneInput() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ui = Ui(activity).settle()
        ui.tap(s("home_privacy_agree"))
        ui.settle(3000)

        assertFalse(OneKeyLoginHelper.isPreLoginValid())
        assertTrue(ui.texts().toString(), s("home_login_phone_type") in ui.texts())
        assertFalse(s("home_login_one_key") in ui.texts())

        val vm = ViewModelProvider(activity)[LoginViewModel::class.java]
        vm.agreementState.update { it.copy(agreed = true) }
        vm.handleLoginTypeItemClicked(LoginType.PHONE_ONE_CLICK)
        ui.settle()

        assertEquals(LoginStep.PHONE_INPUT, vm.stepState.value)
        assertTrue(ui.texts().toString(), s("home_login_phone_hint") in ui.texts())
    }

    private companion object {
        fun s(name: String): String {
            val app = RuntimeEnvironment.getApplication()
            return app.getString(app.resources.getIdentifier(name, "string", app.packageName))
        }
    }
}
