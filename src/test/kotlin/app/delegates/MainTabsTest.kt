package app.delegates

import app.functions2.NavigationTracker
import app.home.FeedHarness
import com.callelor.moment.AppHarness.string
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import navigation.HomeKey
import navigation.TopicKey
import org.junit.Assert.assertTrue
import org.junit.Test

/** The bottom bar switches the main tabs; switching asks the server for the unread count. */
class MainTabsTest : AppTestBase() {
    @Test
    fun bottomBarSwitchesBetweenRecommendInspireAndBack() {
        val (_, ui) = FeedHarness.startOnHome()
        val unread = server.log.count { "notifications/unread_num" in it }

        ui.tap(FeedHarness.TAB_X[3], FeedHarness.TAB_Y)
        until(ui) { NavigationTracker.currentKey() is TopicKey }
        until(ui) { FeedHarness.texts(ui).contains(string("home_topic_discover")) }
        assertTrue(server.log.count { "notifications/unread_num" in it } > unread)

        ui.tap(FeedHarness.TAB_X[0], FeedHarness.TAB_Y)
        until(ui) { NavigationTracker.currentKey() is HomeKey }
        until(ui) { FeedHarness.texts(ui).any { it.startsWith("@") } }
    }
}
