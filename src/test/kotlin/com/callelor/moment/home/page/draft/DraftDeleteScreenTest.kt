package com.callelor.moment.home.page.draft

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.functions2.NavigationTracker
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.Ui
import com.callelor.moment.settle
import navigation.DraftKey
import navigation.NavigationEvent
import org.junit.Test

/** F1 on screen: a draft deleted through its card's menu and confirm dialog is gone, also after reopening the box. */
class DraftDeleteScreenTest : AppTestBase() {
    /** The card's menu and confirm dialog are windows of their own: the topmost window's node showing [text]. */
    private fun windowNode(text: String): Pair<View, SemanticsNode>? {
        val g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = (g.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(g) as List<View>).toList()
        fun compose(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { p -> (0 until p.childCount).firstNotNullOfOrNull { compose(p.getChildAt(it)) } }
        return views.drop(1).asReversed().firstNotNullOfOrNull { w ->
            compose(w)?.semanticsOwner?.getAllSemanticsNodes(true)?.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }?.let { w to it }
        }
    }

    private fun tapIn(ui: Ui, text: String) {
        val (w, n) = windowNode(text)!!
        val c = n.boundsInWindow.center
        val t = SystemClock.uptimeMillis()
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.x, c.y, 0)); ui.pump(50)
        w.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, c.x, c.y, 0)); ui.pump(300)
    }

    @Test
    fun deletedDraftIsGoneAfterReopening() {
        val (controller, ui) = openDraftBoxWithThreeDrafts()
        val label = AppHarness.string("home_draft_status_failed")

        // The first card's "more" icon: the first small clickable node (20 dp) on screen.
        val dp = ui.activity.resources.displayMetrics.density
        val more = ui.settle(100).nodes().first { it.config.contains(SemanticsActions.OnClick) && it.boundsInWindow.width < 30 * dp && it.boundsInWindow.top > 60 * dp }
        ui.tap(more.boundsInWindow.center.x, more.boundsInWindow.center.y)
        val menu = AppHarness.string("home_draft_delete_action")
        until(ui) { ui.settle(100); windowNode(menu) != null }
        tapIn(ui, menu)
        val confirm = AppHarness.string("home_draft_delete_button")
        until(ui) { ui.settle(100); windowNode(confirm) != null }
        tapIn(ui, confirm)
        until(ui) { store { drafts.values.count { it.userId == ltyb.UserSession.userId } } == 2 && ui.settle(100).texts().count { it == label } == 2 }

        (controller.get() as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        until(ui) { NavigationTracker.currentKey() !is DraftKey }
        AppHarness.navigate(NavigationEvent.NavigateToDraft("me"))
        until(ui) { NavigationTracker.currentKey() is DraftKey && ui.settle(100).texts().count { it == label } == 2 }
    }
}
