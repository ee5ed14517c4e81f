package app.story.feed

import app.home.FeedHarness
import com.callelor.moment.AppHarness.string
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import feed.groupleave.GuideStore
import org.junit.Assert.assertFalse
import org.junit.Test

/** On a first run the home feed's card shows the swipe-up guide; swiping up on it closes it for good, then the tap guide follows. */
class GestureGuideTest : AppTestBase() {
    @Test
    fun slideGuideShowsOnceAndASwipeUpEndsIt() {
        val (_, ui) = FeedHarness.startOnHome(guides = true)
        val swipeUp = string("home_gesture_swipe_up")
        until(ui) { swipeUp in FeedHarness.texts(ui) }
        assertFalse(GuideStore.isSlideGuideShown())
        ui.swipe(360f, 1000f, 360f, 300f)
        until(ui) { GuideStore.isSlideGuideShown() && swipeUp !in FeedHarness.texts(ui) }
        // The tap guide follows: its right zone, then its left one, closes it.
        val tapRight = string("home_gesture_tap_right")
        val tapLeft = string("home_gesture_tap_left")
        until(ui) { tapRight in FeedHarness.texts(ui) }
        ui.tap(tapRight)
        until(ui) { GuideStore.isTapGuideShown() && tapLeft in FeedHarness.texts(ui) }
        ui.tap(tapLeft)
        until(ui) { tapLeft !in FeedHarness.texts(ui) && tapRight !in FeedHarness.texts(ui) }
    }
}
