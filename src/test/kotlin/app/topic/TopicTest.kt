package app.topic

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.widget.PullToRefreshColumn
import app.functions2.NavigationTracker
import com.callelor.moment.AppHarness
import com.callelor.moment.settle
import app.home.FeedHarness
import app.main.MainViewModels
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.common.bean.topic.BannerItem
import com.callelor.moment.common.bean.topic.JumpInfo
import com.callelor.moment.common.bean.topic.JumpParam
import com.callelor.moment.common.bean.topic.TopicItem
import navigation.TopicDetailKey
import navigation.TopicKey
import org.junit.Assert.assertEquals
import org.junit.Test

/** The topics tab, a topic's detail page with its stories, and its stories full screen. */
class TopicTest : AppTestBase() {
    @Test
    fun topicsTabListsServerTopicsAndADetailListsItsStories() {
        val (_, ui) = FeedHarness.startOnHome()
        ui.tap(FeedHarness.TAB_X[3], FeedHarness.TAB_Y)
        until(ui) { NavigationTracker.currentKey() is TopicKey && MainViewModels.getMediaViewModel().topics.value.isNotEmpty() }
        val topics = MainViewModels.getMediaViewModel().topics.value
        assertEquals(listOf("topic_1", "topic_2", "topic_3", "topic_4"), topics.map { it.topicId })
        val name = topics[0].title
        until(ui) { name in FeedHarness.texts(ui) }
        // The first topic's tag badge takes its colours from the card header's colour lambdas.
        until(ui) { "热门" in FeedHarness.texts(ui) }

        FeedHarness.tap(ui, name)
        until(ui) { NavigationTracker.currentKey() is TopicDetailKey }
        // The detail's first page of stories comes with GET aggregation; later pages from GET aggregation/stories.
        until(ui) { server.log.any { "GET" in it && "aggregation?" in it && "topic_1" in it } }
        ui.pump(1500)
        ui.screenshot(java.io.File("target/feed-shots/topic-detail.png"))

        // A story of the grid opens the topic's stories full screen.
        ui.tap(180f, 560f)
        until(ui) { NavigationTracker.currentKey() is navigation.StoryListKey }
        ui.pump(1500)
        ui.screenshot(java.io.File("target/feed-shots/story-list.png"))
    }

    @Test
    fun aTopicWhoseButtonAndBannerJumpSerializes() {
        val jump = JumpInfo(1, JumpParam("moment://topic/detail"))
        val topic = TopicItem(topicId = "topic_1", banner = BannerItem(route = jump), buttonRoute = jump)
        val bytes = java.io.ByteArrayOutputStream().also { out -> java.io.ObjectOutputStream(out).use { it.writeObject(topic) } }
        assertEquals(topic, java.io.ObjectInputStream(bytes.toByteArray().inputStream()).readObject())
    }

    @Test
    fun pullPastTheTriggerAsksForARefresh() {
        val (controller, ui) = AppHarness.launchQuiet()
        AppHarness.pauseFrames()
        var refreshes = 0
        controller.get().setContent {
            PullToRefreshColumn(enabled = true, onRefresh = { refreshes++ }) { items(30) { Box(Modifier.height(80.dp)) } }
        }
        // Released past the trigger while the caller's refreshing flag stays false.
        ui.settle(300).swipe(360f, 300f, 360f, 1100f)
        until(ui) { refreshes == 1 }
    }

    @Test
    fun pullAfterARefreshEndedAsksForAnother() {
        val (controller, ui) = AppHarness.launchQuiet()
        AppHarness.pauseFrames()
        val refreshing = mutableStateOf(true)
        var refreshes = 0
        controller.get().setContent {
            PullToRefreshColumn(refreshing = refreshing.value, enabled = true, onRefresh = { refreshes++ }) { items(30) { Box(Modifier.height(80.dp)) } }
        }
        until(ui) { refreshes == 1 }
        // The caller's refresh ends; a later pull past the trigger starts the next one.
        refreshing.value = false
        ui.settle(300).swipe(360f, 300f, 360f, 1100f)
        until(ui) { refreshes == 2 }
    }

    @Test
    fun pullTurnedOnLaterAsksForARefresh() {
        val (controller, ui) = AppHarness.launchQuiet()
        AppHarness.pauseFrames()
        val pullEnabled = mutableStateOf(false)
        var refreshes = 0
        controller.get().setContent {
            PullToRefreshColumn(pullEnabled = pullEnabled.value, enabled = true, onRefresh = { refreshes++ }) { items(30) { Box(Modifier.height(80.dp)) } }
        }
        // Pulling is allowed only after the first frame; a pull past the trigger then refreshes.
        ui.settle(300)
        pullEnabled.value = true
        ui.settle(300).swipe(360f, 300f, 360f, 1100f)
        until(ui) { refreshes == 1 }
    }
}
