package settings

import androidx.compose.ui.semantics.SemanticsActions
import app.config2.AppFlavorConfig
import app.functions2.NavigationTracker
import app.webview.WebUrlPolicy
import com.callelor.moment.AppHarness
import com.callelor.moment.AppTestBase
import com.callelor.moment.AppHarness.string as s
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.settle
import ltyb.UserSession
import navigation.AboutKey
import navigation.HomeKey
import navigation.NavigationEvent
import navigation.SettingsKey
import navigation.WebViewKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder

/** Me -> settings (version, ICP line) -> About and its agreement links; then log out -> confirm ends the session. */
class LogoutTest : AppTestBase() {

    @Test
    fun settingsAboutAndLogOut() {
        val (activity, ui) = AppHarness.launchAgreed()
        AppHarness.pauseFrames()
        ui.settle(3000)
        AppHarness.signIn("13600000005")
        AppHarness.navigate(NavigationEvent.NavigateToMe("test"))
        ui.settle(2000)

        // The Me tab's settings icon (the last icon of its top bar) opens the settings page with the version line.
        val icon = ui.nodes().filter { SemanticsActions.OnClick in it.config && it.boundsInWindow.bottom < 200f }.maxBy { it.boundsInWindow.right }
        ui.tap(icon.boundsInWindow.center.x, icon.boundsInWindow.center.y)
        AppHarness.until(ui) { NavigationTracker.currentKey() is SettingsKey }
        ui.settle()
        assertTrue(ui.texts().toString(), s("home_settings_title") in ui.texts())
        assertTrue(ui.texts().toString(), ui.texts().any { ConfigHelper.getAppVersionName() in it && it.startsWith("当前版本") })
        // The ICP line opens the filing site in the browser.
        ui.tap(AppFlavorConfig.flavor.icpInfo)
        assertEquals("https://beian.miit.gov.cn/", shadowOf(activity.get()).nextStartedActivity.dataString)

        // About lists the five agreement pages; the user agreement opens in the in-app web page.
        ui.tap(RuntimeEnvironment.getApplication().getString(HomeStringIds.home_settings_about, ConfigHelper.appName))
        AppHarness.until(ui) { NavigationTracker.currentKey() is AboutKey }
        ui.settle()
        assertTrue(ui.texts().toString(), ui.texts().containsAll(listOf("用户协议", "隐私政策", "使用须知", "应用权限", "社区公约")))
        ui.tap("用户协议")
        AppHarness.until(ui) { NavigationTracker.currentKey() is WebViewKey }
        assertEquals(WebUrlPolicy.getServiceAgreementUrl(), URLDecoder.decode((NavigationTracker.currentKey() as WebViewKey).url, "UTF-8"))
        AppHarness.navigate(NavigationEvent.NavigateBack)
        AppHarness.navigate(NavigationEvent.NavigateBack)
        AppHarness.until(ui) { NavigationTracker.currentKey() is SettingsKey }
        ui.settle()

        // Log out asks first; confirm ends the session and routes to the home screen.
        ui.tap(s("home_settings_logout")); ui.settle()
        assertTrue(ui.texts().toString(), s("home_settings_logout_confirm") in ui.texts())
        ui.tap(s("home_settings_logout_action"))
        AppHarness.until(ui) { NavigationTracker.currentKey() is HomeKey }
        assertFalse(UserSession.isLoggedIn())
    }
}
