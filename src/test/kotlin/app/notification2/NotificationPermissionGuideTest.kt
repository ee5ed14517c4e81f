package app.notification2

import app.publish.policy.AppBootstrapper
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string
import com.callelor.moment.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import prefs.LongCache

/** The notification guide shows for its scenario while notifications are off, then the hourly cap from the common config holds it back. */
class NotificationPermissionGuideTest : AppTestBase() {
    @Test
    fun guideShowsOnceAnHour() {
        val (controller, ui) = AppHarness.launchAgreed()

        NotificationPermissionGuideManager.tryShow(NotificationScenario.PUBLISH_FEED, controller.get())
        ui.pump(500)
        val shown = AppBootstrapper.getActiveDialog().value as NotificationPermissionState
        assertEquals("notification_permission_publish_feed", shown.id)
        assertEquals(string("common_notification_like_title"), shown.title)

        AppBootstrapper.dismissDialog(shown.id)
        ui.pump(300)
        NotificationPermissionGuideManager.tryShow(NotificationScenario.ONBOARDING, controller.get())
        ui.pump(500)
        assertNull(AppBootstrapper.getActiveDialog().value)

        // An hour on, the config's weekly cap (3) still has room, so the same scenario shows again.
        LongCache("NOTIFICATION_GUIDE_HOUR_START", 0L).set(System.currentTimeMillis() - 3_600_000)
        NotificationPermissionGuideManager.tryShow(NotificationScenario.PUBLISH_FEED, controller.get())
        ui.pump(500)
        assertEquals("notification_permission_publish_feed", AppBootstrapper.getActiveDialog().value?.id)
    }
}
