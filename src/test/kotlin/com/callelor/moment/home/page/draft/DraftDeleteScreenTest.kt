package com.callelor.moment.home.page.draft

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import app.functions2.NavigationTracker
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import navigation.DraftKey
import navigation.NavigationEvent
import org.junit.Test

/** On screen: a draft deleted through its card's menu and confirm dialog is gone, also after reopening the box. */
class DraftDeleteScreenTest : AppTestBase() {
    @Test
    fun deletedDraftIsGoneAfterReopening() {
        val (controller, ui) = openDraftBoxWithThreeDrafts()
        val label = AppHarness.string("home_draft_status_failed")

        // The first card's "more" icon: the first small clickable node (20 dp) on screen.
        val dp = ui.activity.resources.displayMetrics.density
        val more = ui.settle(100).nodes().first { it.config.contains(SemanticsActions.OnClick) && it.boundsInWindow.width < 30 * dp && it.boundsInWindow.top > 60 * dp }
        ui.tap(more.boundsInWindow.center.x, more.boundsInWindow.center.y)
        val menu = AppHarness.string("home_draft_delete_action")
        until(ui) { ui.settle(100); menu in ui.texts() }
        ui.tap(menu)
        val confirm = AppHarness.string("home_draft_delete_button")
        until(ui) { ui.settle(100); confirm in ui.texts() }
        ui.tap(confirm)
        until(ui) { store { drafts.values.count { it.userId == ltyb.UserSession.userId } } == 2 && ui.settle(100).texts().count { it == label } == 2 }

        (controller.get() as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        until(ui) { NavigationTracker.currentKey() !is DraftKey }
        AppHarness.navigate(NavigationEvent.NavigateToDraft("me"))
        until(ui) { NavigationTracker.currentKey() is DraftKey && ui.settle(100).texts().count { it == label } == 2 }
    }
}
