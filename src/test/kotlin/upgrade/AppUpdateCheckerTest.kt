package upgrade

import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A5: the main screen checks GET version/upgrade; upgrade_status 3 shows the force dialog, which stays. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppUpdateCheckerTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        server.upgradeStatus = 1
        org.koin.core.context.stopKoin()
    }

    @Test
    fun forcedUpgradeShowsADialogThatCannotBeLeft() {
        server.upgradeStatus = 3
        val ui = Ui(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        ui.pump(500)
        ui.tap(string("home_privacy_agree"))
        val upgrade = string("home_upgrade_now")
        var waited = 0
        while (waited < 10_000 && upgrade !in ui.texts()) { ui.pump(250); waited += 250 }

        assertTrue(server.log.toString(), server.log.any { it.startsWith("GET") && "version/upgrade" in it && "platform=android" in it })
        assertTrue(ui.texts().toString(), string("home_upgrade_title_default") in ui.texts())
        ui.tap(upgrade)
        ui.pump(500)
        assertTrue(ui.texts().toString(), upgrade in ui.texts())
    }

    private fun string(name: String): String {
        val app = RuntimeEnvironment.getApplication()
        return app.getString(app.resources.getIdentifier(name, "string", app.packageName))
    }
}
