package app.story.feed

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.os.SystemClock
import android.view.MotionEvent
import app.home.FeedHarness
import app.main.MainViewModels
import com.callelor.moment.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test

/** Two fingers pinching in on the card's picture zoom it out; lifting them puts it back. */
class PinchZoomTest : AppTestBase() {
    @Test
    fun pinchScalesThePictureUntilTheFingersLift() {
        val (_, ui) = FeedHarness.startOnHome()
        // The picture's own node (described as its caption reads), as laid out with its zoom.
        val storyId = MainViewModels.getLibraryViewModel().storiesState.value[0].baseStory.storyId
        val description = store { stories.getValue(storyId).images[0]["description"] as String }
        fun pictureWidth(): Float {
            FeedHarness.texts(ui)
            return ui.nodes().first { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.boundsInWindow.width
        }
        val full = pictureWidth()
        val w = ui.windows().first()
        val y = 640f
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, vararg xs: Float) {
            val ids = Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val at = Array(xs.size) { i -> MotionEvent.PointerCoords().apply { x = xs[i]; this.y = y; pressure = 1f; size = 1f } }
            MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, xs.size, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0)
                .also { w.dispatchTouchEvent(it) }.recycle()
            ui.pump(16)
        }
        val cx = 360f
        send(MotionEvent.ACTION_DOWN, cx - 250f)
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 250f, cx + 250f)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, cx - 250f + 19f * i, cx + 250f - 19f * i)
        // Pinched in to a third about the fingers' centre.
        assertEquals(full / 3, pictureWidth(), 2f)
        send(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 60f, cx + 60f)
        send(MotionEvent.ACTION_UP, cx - 60f)
        assertEquals(full, pictureWidth(), 1f)
    }
}
