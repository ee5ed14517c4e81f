package app.home

import android.graphics.Bitmap
import android.graphics.Canvas
import app.functions2.NavigationTracker
import app.main.MainViewModels
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import navigation.HomeKey
import navigation.LoginKey
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Starts the app against the replacement server and goes from the agreement, past the login offer, to the feed. */
object FeedHarness {
    /** Bottom-bar centres (window px at w360dp xhdpi): Recommend, Friends, Create, Inspire, Me. */
    val TAB_X = floatArrayOf(92f, 227f, 361f, 495f, 629f)
    const val TAB_Y = 1230f

    /** [signIn]: a phone account through AppHarness.signIn; otherwise the guest path past the login offer. */
    fun startOnHome(signIn: Boolean = false): Pair<ActivityController<MainActivity>, Ui> {
        // The graphics JNI constants are set up on this thread before image decoders start on others.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        AppHarness.startServer()
        if (signIn) AppHarness.signIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        // No page timer: the card in front stays, and no endless progress animation keeps the looper busy.
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        val ui = Ui(controller.start().postCreate(null).resume().visible().get())
        ui.pump(500)
        if (!signIn) {
            tap(ui, string("home_privacy_agree"))
            waitFor(ui) { NavigationTracker.currentKey() is LoginKey }
            ui.pump(500)
            ui.tap(652f, 44f) // the login offer's close button
        }
        waitFor(ui) { NavigationTracker.currentKey() is HomeKey && MainViewModels.getLibraryViewModel().storiesState.value.isNotEmpty() }
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        // From here frames wait for the clock instead of moving it, so endless loading animations let the looper idle.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        return controller to ui
    }

    fun waitFor(ui: Ui, ms: Long = 10_000, cond: () -> Boolean) {
        var waited = 0L
        while (!cond() && waited < ms) {
            ui.pump(200); waited += 200
        }
        assertTrue("timed out; screen: ${texts(ui)}", cond())
    }

    /** The visible texts after a draw (layout and semantics follow the draw). */
    fun texts(ui: Ui): List<String> {
        ui.decor.draw(Canvas(Bitmap.createBitmap(ui.decor.width, ui.decor.height, Bitmap.Config.ARGB_8888)))
        return ui.texts()
    }

    fun tap(ui: Ui, textOrTag: String) {
        texts(ui)
        ui.tap(textOrTag)
    }

    fun string(name: String): String {
        val app = RuntimeEnvironment.getApplication()
        return app.getString(app.resources.getIdentifier(name, "string", app.packageName))
    }
}
