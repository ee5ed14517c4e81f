package app.feed.story

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.functions2.NavigationTracker
import app.bridge.SingleFeedInitParam
import app.home.FeedHarness
import com.callelor.moment.AppHarness
import navigation.toNavigationAction
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import navigation.SingleFeedKey
import navigation.UserProfileKey
import org.junit.Assert.assertTrue
import org.junit.Test

/** A story link opens that one story, with its comment panel open at the comment; a story that is gone goes back; a commenter's avatar opens their page. */
class SingleFeedTest : AppTestBase() {
    @Test
    fun storyLinkOpensTheStoryWithItsComment() {
        val (controller, ui) = FeedHarness.startOnHome()
        // A story that is gone (code 13) opens by its id and goes back at once.
        AppHarness.navigate(SingleFeedInitParam.fromStoryId("test", "s_gone").toNavigationAction())
        until(ui) { server.log.any { "story/detail?story_id=s_gone" in it } }
        until(ui) { NavigationTracker.currentKey() !is SingleFeedKey }
        val story = server.store.stories.values.last()
        val comment = server.store.comments.values.first { it.storyId == story.id }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("wandermoon://story?story_id=${story.id}&comment_id=${comment.id}")))

        until(ui) { NavigationTracker.currentKey() is SingleFeedKey }
        assertTrue(server.log.any { "story/detail?story_id=${story.id}" in it })
        assertTrue(server.log.any { "story/comment/list" in it })
        val nick = "@" + server.store.users.getValue(story.userId).nickname
        until(ui) { nick in FeedHarness.texts(ui) }
        until(ui) { comment.content in FeedHarness.texts(ui) }
        // The commenter's name in the panel (drawn last) opens their page through the player's avatar callback.
        val commenter = server.store.users.getValue(comment.userId).nickname
        FeedHarness.texts(ui)
        val name = ui.nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == commenter } == true }
        name.config[SemanticsActions.OnClick].action!!.invoke()
        until(ui) { NavigationTracker.currentKey() is UserProfileKey }
    }
}
