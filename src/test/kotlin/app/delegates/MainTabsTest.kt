package app.delegates

import app.functions2.NavigationTracker
import app.home.FeedHarness
import com.callelor.moment.AppHarness
import navigation.HomeKey
import navigation.MeKey
import navigation.TopicKey
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A3: the bottom bar switches the main tabs; switching asks the server for the unread count. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainTabsTest {
    @After
    fun stopKoin() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun bottomBarSwitchesBetweenRecommendInspireAndBack() {
        val (_, ui) = FeedHarness.startOnHome()
        val server = AppHarness.server
        val unread = server.log.count { "notifications/unread_num" in it }

        ui.tap(FeedHarness.TAB_X[3], FeedHarness.TAB_Y)
        FeedHarness.waitFor(ui) { NavigationTracker.currentKey() is TopicKey }
        FeedHarness.waitFor(ui) { FeedHarness.texts(ui).contains(FeedHarness.string("home_topic_discover")) }
        assertTrue(server.log.count { "notifications/unread_num" in it } > unread)

        ui.tap(FeedHarness.TAB_X[0], FeedHarness.TAB_Y)
        FeedHarness.waitFor(ui) { NavigationTracker.currentKey() is HomeKey }
        FeedHarness.waitFor(ui) { FeedHarness.texts(ui).any { it.startsWith("@") } }
    }
}
