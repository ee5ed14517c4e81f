package app.feed.story

import android.content.Intent
import android.net.Uri
import app.functions2.NavigationTracker
import app.home.FeedHarness
import com.callelor.moment.AppHarness
import navigation.SingleFeedKey
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** D6: a story link opens that one story, with its comment preloaded. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SingleFeedTest {
    @After
    fun stopKoin() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun storyLinkOpensTheStoryWithItsComment() {
        val (controller, ui) = FeedHarness.startOnHome()
        val server = AppHarness.server
        val story = server.store.stories.values.last()
        val comment = server.store.comments.values.first { it.storyId == story.id }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("wandermoon://story?story_id=${story.id}&comment_id=${comment.id}")))

        FeedHarness.waitFor(ui) { NavigationTracker.currentKey() is SingleFeedKey }
        assertTrue(server.log.any { "story/detail?story_id=${story.id}" in it })
        assertTrue(server.log.any { "story/comment/list" in it })
        val nick = "@" + server.store.users.getValue(story.userId).nickname
        FeedHarness.waitFor(ui) { nick in FeedHarness.texts(ui) }
    }
}
