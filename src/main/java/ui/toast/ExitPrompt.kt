package ui.toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.callelor.moment.common.BaseApplication

/**
 * Shows the app's toasts, one at a time, and holds whether the "press back again to exit" prompt
 * is on screen.
 */
object ExitPrompt {

    private val mainHandler = Handler(Looper.getMainLooper())

    private var toast: Toast? = null

    @Volatile
    private var visible: Boolean = false

    @JvmStatic
    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    @JvmStatic
    fun setShown(shown: Boolean) = setVisible(shown)

    @JvmStatic
    fun short_(message: String) = show(message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun long_(message: String) = show(message, Toast.LENGTH_LONG)

    /** Hides the toast on screen, if any. */
    @JvmStatic
    fun cancelToast() = onMain {
        toast?.cancel()
        toast = null
    }

    // A new toast replaces the one still showing, so messages never queue up.
    private fun show(message: String, duration: Int) = onMain {
        toast?.cancel()
        toast = Toast.makeText(BaseApplication.getInstance(), message, duration).also { it.show() }
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
