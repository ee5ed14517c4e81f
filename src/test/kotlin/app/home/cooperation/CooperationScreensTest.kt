package app.home.cooperation

import app.functions2.NavigationTracker
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string as s
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import navigation.BusinessCooperationKey
import navigation.JoinUsKey
import navigation.NavigationEvent
import navigation.SettingsKey
import org.junit.Assert.assertTrue
import org.junit.Test

/** The settings rows for business cooperation and join us open their QR pages, whose code comes from the config. */
class CooperationScreensTest : AppTestBase() {
    @Test
    fun settingsRowsOpenQrPages() {
        val (_, ui) = AppHarness.launchAgreed()
        AppHarness.pauseFrames()
        ui.settle(3000)
        AppHarness.signIn("13600000012")
        AppHarness.navigate(NavigationEvent.NavigateToSettings("test"))
        AppHarness.until(ui) { NavigationTracker.currentKey() is SettingsKey }
        ui.settle()

        ui.tap(s("home_settings_business")); ui.settle(1000)
        assertTrue(NavigationTracker.currentKey() is BusinessCooperationKey)
        assertTrue(ui.texts().toString(), s("home_settings_business_subtitle") in ui.texts())
        assertTrue(ui.texts().toString(), s("home_settings_long_press_save") in ui.texts())

        ui.back(); ui.settle(1000)
        ui.tap(s("home_settings_join_us")); ui.settle(1000)
        assertTrue(NavigationTracker.currentKey() is JoinUsKey)
        assertTrue(ui.texts().toString(), s("home_settings_join_subtitle") in ui.texts())
    }
}
