package upgrade

import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The main screen checks GET version/upgrade; upgrade_status 3 shows the force dialog, which stays; 2 an optional one, which can be cancelled. */
class AppUpdateCheckerTest : AppTestBase() {
    @After
    fun stop() {
        server.upgradeStatus = 1
    }

    @Test
    fun forcedUpgradeShowsADialogThatCannotBeLeft() {
        server.upgradeStatus = 3
        val (_, ui) = AppHarness.launchAgreed()
        val upgrade = string("home_upgrade_now")
        until(ui) { upgrade in ui.texts() }

        assertTrue(server.log.toString(), server.log.any { it.startsWith("GET") && "version/upgrade" in it && "platform=android" in it })
        assertTrue(ui.texts().toString(), string("home_upgrade_title_default") in ui.texts())
        ui.tap(upgrade)
        ui.pump(500)
        assertTrue(ui.texts().toString(), upgrade in ui.texts())
    }

    @Test
    fun optionalUpgradeCanBeCancelled() {
        server.upgradeStatus = 2
        val (_, ui) = AppHarness.launchAgreed()
        val cancel = string("common_cancel")
        until(ui) { cancel in ui.texts() }
        ui.tap(cancel)
        ui.pump(500)
        assertFalse(ui.texts().toString(), cancel in ui.texts())
    }
}
