package app.topic

import app.functions2.NavigationTracker
import app.home.FeedHarness
import app.main.MainViewModels
import com.callelor.moment.AppHarness
import navigation.TopicDetailKey
import navigation.TopicKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** D9 the topics tab, D10 a topic's detail page with its stories, D7 its stories full screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TopicTest {
    @After
    fun stopKoin() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun topicsTabListsServerTopicsAndADetailListsItsStories() {
        val (_, ui) = FeedHarness.startOnHome()
        val server = AppHarness.server
        ui.tap(FeedHarness.TAB_X[3], FeedHarness.TAB_Y)
        FeedHarness.waitFor(ui) { NavigationTracker.currentKey() is TopicKey && MainViewModels.getMediaViewModel().topics.value.isNotEmpty() }
        val topics = MainViewModels.getMediaViewModel().topics.value
        assertEquals(listOf("topic_1", "topic_2", "topic_3", "topic_4"), topics.map { it.topicId })
        val name = topics[0].title
        FeedHarness.waitFor(ui) { name in FeedHarness.texts(ui) }

        FeedHarness.tap(ui, name)
        FeedHarness.waitFor(ui) { NavigationTracker.currentKey() is TopicDetailKey }
        // The detail's first page of stories comes with GET aggregation; later pages from GET aggregation/stories.
        FeedHarness.waitFor(ui) { server.log.any { "GET" in it && "aggregation?" in it && "topic_1" in it } }
        ui.pump(1500)
        ui.screenshot(java.io.File("target/feed-shots/topic-detail.png"))

        // D7: a story of the grid opens the topic's stories full screen.
        ui.tap(180f, 560f)
        FeedHarness.waitFor(ui) { NavigationTracker.currentKey() is navigation.StoryListKey }
        ui.pump(1500)
        ui.screenshot(java.io.File("target/feed-shots/story-list.png"))
    }
}
