package app.feed.story

import android.content.Intent
import android.net.Uri
import app.functions2.NavigationTracker
import app.home.FeedHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import navigation.SingleFeedKey
import org.junit.Assert.assertTrue
import org.junit.Test

/** D6: a story link opens that one story, with its comment panel open at the comment. */
class SingleFeedTest : AppTestBase() {
    @Test
    fun storyLinkOpensTheStoryWithItsComment() {
        val (controller, ui) = FeedHarness.startOnHome()
        val story = server.store.stories.values.last()
        val comment = server.store.comments.values.first { it.storyId == story.id }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("wandermoon://story?story_id=${story.id}&comment_id=${comment.id}")))

        until(ui) { NavigationTracker.currentKey() is SingleFeedKey }
        assertTrue(server.log.any { "story/detail?story_id=${story.id}" in it })
        assertTrue(server.log.any { "story/comment/list" in it })
        val nick = "@" + server.store.users.getValue(story.userId).nickname
        until(ui) { nick in FeedHarness.texts(ui) }
        until(ui) { comment.content in FeedHarness.texts(ui) }
    }
}
