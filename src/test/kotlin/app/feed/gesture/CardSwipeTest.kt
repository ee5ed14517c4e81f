package app.feed.gesture

import app.home.FeedHarness
import app.main.MainViewModels
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test

/** A horizontal swipe on the feed's story card jumps to the neighbouring story, not to another picture. */
class CardSwipeTest : AppTestBase() {
    @Test
    fun swipeLeftGoesToTheNextStoryAndRightComesBack() {
        val (_, ui) = FeedHarness.startOnHome()
        val vm = MainViewModels.getLibraryViewModel()
        until(ui) { vm.curSelectedIndex == 0 }
        val first = vm.storiesState.value[0].baseStory.storyId

        ui.swipe(620f, 640f, 100f, 640f)
        until(ui) { vm.curSelectedIndex == 1 }
        ui.pump(800)
        assertEquals(vm.storiesState.value[1].baseStory.storyId, vm.storiesState.value[vm.curSelectedIndex].baseStory.storyId)

        ui.swipe(100f, 640f, 620f, 640f)
        until(ui) { vm.curSelectedIndex == 0 }
        assertEquals(first, vm.storiesState.value[vm.curSelectedIndex].baseStory.storyId)
    }
}
