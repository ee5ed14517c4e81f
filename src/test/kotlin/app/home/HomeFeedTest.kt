package app.home

import app.main.MainViewModels
import app.profile.BlockUserAction
import app.profile.UserProfileViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import ltyb.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The home feed, the story card, like and block. */
class HomeFeedTest : AppTestBase() {
    @Test
    fun feedShowsServerStoriesAndALikeSurvivesARefresh() {
        val (_, ui) = FeedHarness.startOnHome()
        val vm = MainViewModels.getLibraryViewModel()
        val ids = vm.storiesState.value.map { it.baseStory.storyId }
        // De-duplicated stories of several users, as the server holds them.
        assertEquals(ids.distinct(), ids)
        assertTrue(ids.all { it in server.store.stories })
        assertTrue(vm.storiesState.value.map { it.baseStory.creator?.userId }.distinct().size > 1)
        val first = server.store.stories.getValue(ids[0])
        ui.screenshot(java.io.File("target/feed-shots/home-feed.png"))
        assertTrue(FeedHarness.texts(ui).contains("@" + server.store.users.getValue(first.userId).nickname))
        // The shown card fetches its story detail again.
        until(ui) { server.log.any { "story/detail?story_id=${first.id}" in it } }

        // Like the shown story (the card's like action), then pull the feed down to refresh until it comes back.
        val likesBefore = first.likes.size
        ui.tap(652f, 826f)
        until(ui) { first.likes.contains(UserSession.userId) }
        assertEquals(likesBefore + 1, first.likes.size)
        var back = false
        repeat(3) {
            if (!back) {
                val feeds = server.log.count { "/moon/stories" in it }
                ui.swipe(360f, 250f, 360f, 1000f)
                MainViewModels.getAccountViewModel().setAutoPlay(false)
                until(ui) { server.log.count { "/moon/stories" in it } > feeds && !vm.loadState.value.isRefresh }
                back = vm.storiesState.value.any { it.baseStory.storyId == first.id }
            }
        }
        assertTrue(back)
        assertTrue(vm.storiesState.value.first { it.baseStory.storyId == first.id }.baseStory.liked)

        // Blocking the creator from their profile drops their stories from the feed.
        val profile = UserProfileViewModel()
        profile.viewModelScope.launch { BlockUserAction(profile, first.userId, {}, {})() }
        until(ui) { vm.storiesState.value.none { it.baseStory.creator?.userId == first.userId } }
    }
}
