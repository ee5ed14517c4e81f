package app.story.feed

import app.functions2.NavigationTracker
import app.home.FeedHarness
import app.main.MainViewModels
import com.callelor.moment.AppHarness
import navigation.HomeKey
import ltyb.UserSession
import navigation.UserProfileKey
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** D5 the creator on the card (profile, follow), D8 make same; signed in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StoryCardActionsTest {
    @After
    fun stopKoin() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun creatorOpensProfileFollowsAndMakeSameCopiesTheStory() {
        val (controller, ui) = FeedHarness.startOnHome(signIn = true)
        val server = AppHarness.server
        val story = MainViewModels.getLibraryViewModel().storiesState.value[0].baseStory
        val nick = "@" + story.creator!!.nickname

        FeedHarness.tap(ui, nick)
        FeedHarness.waitFor(ui) { NavigationTracker.currentKey() is UserProfileKey }
        controller.get().onBackPressedDispatcher.onBackPressed()
        FeedHarness.waitFor(ui) { NavigationTracker.currentKey() is HomeKey }

        val me = server.store.users.getValue(UserSession.userId)
        val creatorId = story.creator!!.userId
        assertTrue(creatorId !in me.following)
        ui.tap(652f, 738f)
        FeedHarness.waitFor(ui) { creatorId in me.following }

        FeedHarness.tap(ui, FeedHarness.string("home_topic_make_same"))
        FeedHarness.waitFor(ui) { server.log.any { "story/copy" in it } }
        FeedHarness.waitFor(ui) { NavigationTracker.currentKey() !is HomeKey }
    }
}
