package app.feed.gesture

import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import app.home.FeedHarness
import com.callelor.moment.AppHarness
import com.callelor.moment.settle
import java.io.File
import app.main.MainViewModels
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @Test
    fun followButtonTurnsToTheFollowedLook() {
        AppHarness.testTags()
        val (controller, ui) = AppHarness.launchQuiet()
        val followed = mutableStateOf(false)
        controller.get().setContent { FollowStateButton(followed = followed.value, key = "k") }
        ui.settle(300)
        followed.value = true
        // The followed look, held a second before the button fades: 18dp wide.
        val width = 18 * ui.activity.resources.displayMetrics.density
        until(ui) { Math.abs(ui.node("feed_follow_button").boundsInWindow.width - width) < 1f }
    }

    @Test
    fun generationRingDrawsItsTrackInTheTrackColour() {
        val (controller, ui) = AppHarness.launchQuiet()
        AppHarness.pauseFrames()
        MainViewModels.getProgressViewModel().showProcessingIndicatorFlow.value = true
        val red = androidx.compose.ui.graphics.Color.Red
        val blue = androidx.compose.ui.graphics.Color.Blue
        controller.get().setContent { StoryProcessingIndicator(offset = null, progress = 0f, color = red, trackColor = blue) }
        val shot = BitmapFactory.decodeFile(ui.settle(1000).screenshot(File("target/feed-shots/generation-ring.png")).path)
        val px = IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }
        // No progress yet: only the track shows, in the track colour.
        assertTrue(Color.BLUE in px && Color.RED !in px)
    }
}
