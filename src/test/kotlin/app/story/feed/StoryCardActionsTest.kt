package app.story.feed

import app.functions2.NavigationTracker
import app.home.FeedHarness
import app.main.MainViewModels
import com.callelor.moment.AppHarness.string
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import ltyb.UserSession
import app.zendario.ZendaRioViewModel
import com.callelor.moment.AppHarness
import navigation.HomeKey
import navigation.ZendaRioKey
import navigation.UserProfileKey
import org.junit.Assert.assertTrue
import org.junit.Test

/** The creator on the card (profile, follow) and make same (the creator starts with the story's text and picture); signed in. */
class StoryCardActionsTest : AppTestBase() {
    @Test
    fun creatorOpensProfileFollowsAndMakeSameCopiesTheStory() {
        val (controller, ui) = FeedHarness.startOnHome(signIn = true)
        val story = MainViewModels.getLibraryViewModel().storiesState.value[0].baseStory
        val nick = "@" + story.creator!!.nickname

        FeedHarness.tap(ui, nick)
        until(ui) { NavigationTracker.currentKey() is UserProfileKey }
        controller.get().onBackPressedDispatcher.onBackPressed()
        until(ui) { NavigationTracker.currentKey() is HomeKey }

        val me = server.store.users.getValue(UserSession.userId)
        val creatorId = story.creator!!.userId
        assertTrue(creatorId !in me.following)
        ui.tap(652f, 738f)
        until(ui) { creatorId in me.following }

        FeedHarness.tap(ui, string("home_topic_make_same"))
        until(ui) { server.log.any { "story/copy" in it } }
        // The creator starts with the story's text and its first picture.
        until(ui) { NavigationTracker.currentKey() is ZendaRioKey }
        val creator = AppHarness.screenViewModel<ZendaRioViewModel>()
        until(ui) { creator.localContent.value == server.store.stories.getValue(story.storyId).text && creator.imageListFlow.value.size == 1 }
    }
}
