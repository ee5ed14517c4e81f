package app.launch

import app.config.ConfigManager
import com.callelor.moment.AppHarness.string as s
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** On a later launch without a session, the common config's forced login routes to login and back cannot leave it. */
class LaunchRoutingTest : AppTestBase() {
    @After
    fun stop() {
        server.requireLogin = false
    }

    @Test
    fun forcedLoginRoutesToLoginAndBlocksBack() {
        server.requireLogin = true
        ConfigHelper.setPrivacyAgree()
        ConfigHelper.setHomeLoginScreenShown()
        ConfigManager.fetchConfig()
        until { ConfigManager.getConfigValue("login_config", "android_requires_login") == true }

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ui = Ui(controller.get()).settle(3000)
        assertTrue(ui.texts().toString(), s("home_login_experience_full") in ui.texts())
        assertEquals(true, server.log.any { "configs/common" in it })

        controller.get().onBackPressedDispatcher.onBackPressed(); ui.settle(500)
        assertFalse(controller.get().isFinishing)
        assertTrue(ui.texts().toString(), s("home_login_experience_full") in ui.texts())
    }
}
