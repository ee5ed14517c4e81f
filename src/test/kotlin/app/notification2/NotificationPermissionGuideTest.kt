package app.notification2

import app.functions2.NavigationTracker
import app.publish.policy.AppBootstrapper
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import navigation.LaunchKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A8: the notification guide shows for its scenario while notifications are off, then the hourly cap from the common config holds it back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NotificationPermissionGuideTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun guideShowsOnceAnHour() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ui = Ui(controller.get())
        ui.pump(500)
        val app = RuntimeEnvironment.getApplication()
        ui.tap(app.getString(app.resources.getIdentifier("home_privacy_agree", "string", app.packageName)))
        var waited = 0
        while (waited < 10_000 && NavigationTracker.currentKey().let { it == null || it is LaunchKey }) { ui.pump(250); waited += 250 }

        NotificationPermissionGuideManager.tryShow(NotificationScenario.PUBLISH_FEED, controller.get())
        ui.pump(500)
        val shown = AppBootstrapper.getActiveDialog().value as NotificationPermissionState
        assertEquals("notification_permission_publish_feed", shown.id)
        assertTrue(shown.title, shown.title == app.getString(app.resources.getIdentifier("common_notification_like_title", "string", app.packageName)))

        AppBootstrapper.dismissDialog(shown.id)
        ui.pump(300)
        NotificationPermissionGuideManager.tryShow(NotificationScenario.ONBOARDING, controller.get())
        ui.pump(500)
        assertNull(AppBootstrapper.getActiveDialog().value)
    }
}
