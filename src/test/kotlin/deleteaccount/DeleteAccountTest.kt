package deleteaccount

import androidx.compose.ui.semantics.SemanticsProperties
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string as s
import com.callelor.moment.AppTestBase
import com.callelor.moment.Ui
import com.callelor.moment.settle
import ltyb.UserSession
import navigation.NavigationEvent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Conditions, agreement, a code sent to the account's phone, a reason and the code; the account is gone. */
class DeleteAccountTest : AppTestBase() {
    @Test
    fun deleteAccountWithSmsCode() {
        val (_, ui) = AppHarness.launchAgreed()
        ui.settle(3000)
        // Signed in on the first-launch login screen, through the app's phone login.
        val userId = AppHarness.signIn(PHONE)
        AppHarness.navigate(NavigationEvent.NavigateToAccountDelete("test"))
        ui.settle(1000)
        assertTrue(ui.texts().toString(), s("home_delete_account_conditions_desc") in ui.texts())

        // The tick box sits left of the agreement text.
        val agreement = ui.node(s("home_delete_account_agree_prefix") + s("home_delete_account_agreement")).boundsInWindow
        ui.tap(agreement.left - 16f, agreement.center.y); ui.settle()
        ui.tap(s("home_delete_account_next")); ui.settle(1500)
        assertTrue(ui.texts().toString(), s("home_delete_account_warning") in ui.texts())

        val sent = AppHarness.smsCode(PHONE)
        val (reason, code) = ui.nodes().filter { SemanticsProperties.EditableText in it.config }.map { it.boundsInWindow.center }
        ui.tap(reason.x, reason.y); ui.type("不再使用")
        ui.tap(code.x, code.y); ui.type(sent); ui.settle()
        ui.tapAndLeave(s("home_delete_account_confirm"))
        // The reply resumes on the main looper: run its tasks one by one until the session ends.
        var tasks = 0
        while (UserSession.isLoggedIn() && tasks < 500) {
            val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
            if (looper.isIdle) Thread.sleep(20) else looper.runOneTask()
            tasks++
        }

        assertFalse(server.store.users.containsKey(userId))
        assertFalse(UserSession.isLoggedIn())
    }

    /** A tap whose click runs in the UP dispatch, with no pumping after it: the home screen it leads to is not drawn here. */
    private fun Ui.tapAndLeave(text: String) {
        val c = node(text).boundsInWindow.center
        val t = android.os.SystemClock.uptimeMillis()
        android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, c.x, c.y, 0).also { decor.dispatchTouchEvent(it); it.recycle() }
        pump(50)
        android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, c.x, c.y, 0).also { decor.dispatchTouchEvent(it); it.recycle() }
    }

    private companion object {
        const val PHONE = "13600000006"
    }
}
