package com.callelor.moment.home.page.draft

import androidx.activity.ComponentActivity
import app.functions2.NavigationTracker
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.settle
import navigation.DraftKey
import navigation.NavigationEvent
import navigation.ZendaRioKey
import org.junit.Test
import org.robolectric.android.controller.ActivityController

/** Signs in with three finished drafts on the server and opens the draft box until it lists them. */
fun AppTestBase.openDraftBoxWithThreeDrafts(): Pair<ActivityController<MainActivity>, Ui> {
    val me = AppHarness.signIn()
    repeat(3) { i -> draft(me, i.toLong()) { text = "草稿$i" } }
    val (controller, ui) = AppHarness.launchQuiet()
    // The box's loading mark and its grid's refresh mark are endless animations: frames wait for the clock.
    AppHarness.pauseFrames()
    // A finished draft without pictures is labelled as failed on its card.
    val label = AppHarness.string("home_draft_status_failed")
    AppHarness.navigate(NavigationEvent.NavigateToDraft("me"))
    until(ui) { NavigationTracker.currentKey() is DraftKey && ui.settle(100).texts().count { it == label } == 3 }
    return controller to ui
}

/** On screen: the draft box (DraftScreen, as the navigator opens it) lists the drafts, again when reopened, and opens one, marked read. */
class DraftScreenTest : AppTestBase() {
    @Test
    fun draftBoxListsAndOpensDrafts() {
        val (controller, ui) = openDraftBoxWithThreeDrafts()
        val label = AppHarness.string("home_draft_status_failed")

        (controller.get() as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        until(ui) { NavigationTracker.currentKey() !is DraftKey }
        AppHarness.navigate(NavigationEvent.NavigateToDraft("me"))
        until(ui) { NavigationTracker.currentKey() is DraftKey && ui.settle(100).texts().count { it == label } == 3 }

        // Opening a draft fetches its latest data and hands it to the creator, which marks it read.
        ui.tap(label)
        until(ui) { server.log.any { "users/story/drafts/info" in it } && NavigationTracker.currentKey() is ZendaRioKey }
        until(ui) { store { drafts.values.count { it.read } == 1 } }
    }
}
