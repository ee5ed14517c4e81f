package app.launch

import app.config.ConfigManager
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.settle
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

/** A2: on a later launch without a session, the common config's forced login routes to login and back cannot leave it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchRoutingTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        server.requireLogin = false
        org.koin.core.context.stopKoin()
    }

    @Test
    fun forcedLoginRoutesToLoginAndBlocksBack() {
        server.requireLogin = true
        ConfigHelper.setPrivacyAgree()
        ConfigHelper.setHomeLoginScreenShown()
        ConfigManager.fetchConfig()
        var waited = 0
        while (ConfigManager.getConfigValue("login_config", "android_requires_login") != true && waited < 10_000) {
            Thread.sleep(100); waited += 100
        }

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ui = Ui(controller.get()).settle(3000)
        assertTrue(ui.texts().toString(), s("home_login_experience_full") in ui.texts())
        assertEquals(true, server.log.any { "configs/common" in it })

        controller.get().onBackPressedDispatcher.onBackPressed(); ui.settle(500)
        assertFalse(controller.get().isFinishing)
        assertTrue(ui.texts().toString(), s("home_login_experience_full") in ui.texts())
    }

    private companion object {
        fun s(name: String): String {
            val app = RuntimeEnvironment.getApplication()
            return app.getString(app.resources.getIdentifier(name, "string", app.packageName))
        }
    }
}
