package app.home

import android.graphics.Bitmap
import android.graphics.Canvas
import app.functions2.NavigationTracker
import app.main.MainViewModels
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import navigation.HomeKey
import navigation.LoginKey
import org.robolectric.android.controller.ActivityController

/** Starts the app against the replacement server and goes from the agreement, past the login offer, to the feed. */
object FeedHarness {
    /** Bottom-bar centres (window px at w360dp xhdpi): Recommend, Friends, Create, Inspire, Me. */
    val TAB_X = floatArrayOf(92f, 227f, 361f, 495f, 629f)
    const val TAB_Y = 1230f

    /** [signIn]: a phone account through AppHarness.signIn; otherwise the guest path past the login offer. [guides]: see AppHarness.launchQuiet. */
    fun startOnHome(signIn: Boolean = false, guides: Boolean = false): Pair<ActivityController<MainActivity>, Ui> {
        AppHarness.startServer()
        if (signIn) AppHarness.signIn()
        val (controller, ui) = AppHarness.launchQuiet(guides)
        if (!signIn) {
            tap(ui, AppHarness.string("home_privacy_agree"))
            until(ui) { NavigationTracker.currentKey() is LoginKey }
            ui.pump(500)
            ui.tap(652f, 44f) // the login offer's close button
        }
        until(ui) { NavigationTracker.currentKey() is HomeKey && MainViewModels.getLibraryViewModel().storiesState.value.isNotEmpty() }
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        // From here frames wait for the clock instead of moving it, so endless loading animations let the looper idle.
        AppHarness.pauseFrames()
        return controller to ui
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
}
