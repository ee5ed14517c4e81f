package app.deeplink2

import android.content.Intent
import android.net.Uri
import app.functions2.NavigationTracker
import app.main.MainViewModels
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import navigation.HomeKey
import navigation.UserProfileKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** App-scheme links reach the processors through MainActivity.onNewIntent and DeepLinkHelper (story links: SingleFeedTest). */
class DeepLinkHelperTest : AppTestBase() {
    @Test
    fun linksOpenTheProfileTheyNameAndOthersAreRefused() {
        AppHarness.signIn()
        val (controller, ui) = AppHarness.launchQuiet()
        fun open(link: String) = controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link))).also { ui.pump(500) }

        // A feeds link on the feed shows its story as the current card (not the first card's author), and later links still open.
        val feed = MainViewModels.getLibraryViewModel().storiesState
        until(ui) { NavigationTracker.currentKey() is HomeKey && feed.value.isNotEmpty() }
        val linked = store { stories.values.first { it.userId != feed.value[0].baseStory.creator?.userId } }
        open("wandermoon://feeds?init_story_id=${linked.id}&source=b")
        val author = "@" + store { users.getValue(linked.userId).nickname }
        fun shown(author: String) = ui.nodes().any { author in ui.textsOf(it) && !it.boundsInWindow.isEmpty && it.boundsInWindow.center.y in 0f..<ui.decor.height.toFloat() }
        until(ui) { shown(author) }
        // A second link to the first card, now above the current one, brings it in front too.
        val first = store { stories.getValue(feed.value[0].baseStory.storyId) }
        open("wandermoon://feeds?init_story_ids=${first.id}&source=b")
        until(ui) { shown("@" + store { users.getValue(first.userId).nickname }) }

        val user = server.store.users.values.first { !it.guest }
        open("wandermoon://profile?user_id=${user.id}")
        until(ui) { user.nickname in ui.texts() }
        assertTrue(NavigationTracker.currentKey().toString(), NavigationTracker.currentKey() is UserProfileKey)

        val story = server.store.stories.values.first()
        val before = NavigationTracker.currentKey()
        open("wandermoon://nowhere?story_id=${story.id}")
        open("https://example.com/story?story_id=${story.id}")
        assertEquals(before, NavigationTracker.currentKey())

        // A link that needs a newer version shows the optional upgrade dialog instead of opening.
        open("wandermoon://story?story_id=${story.id}&required_version=999.0.0")
        until(ui) { string("home_deeplink_unsupported_feature") in ui.texts() }
        assertEquals(before, NavigationTracker.currentKey())
    }
}
