package notification

import androidx.lifecycle.viewModelScope
import app.functions2.NavigationTracker
import app.home.FeedHarness
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import kotlinx.coroutines.launch
import ltyb.UserSession
import navigation.NavigationEvent
import navigation.NotificationCenterKey
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.Note

/** The notification center lists the server's notifications, opening it marks them all read, and follow back follows (also while a next page loads). */
class NotificationCenterTest : AppTestBase() {
    @Test
    fun listMarkAllReadAndFollowBack() {
        val (_, ui) = FeedHarness.startOnHome(signIn = true)
        val me = UserSession.userId
        val (fan, liker) = store {
            val story = stories.values.first { it.userId == "10003" }
            notify(me, 1, "10002", null, null)
            notify(me, 2, "10003", story.id, null)
            // Short lines leave no room before the time on two lines: the content is cut to nothing.
            notify(me, 2, "10003", story.id, "a\n\nb"); notify(me, 1, "10002", null, "a\n\nb")
            users.getValue("10002") to users.getValue("10003")
        }
        AppHarness.navigate(NavigationEvent.NavigateToNotification("test"))
        until(ui) { NavigationTracker.currentKey() is NotificationCenterKey }
        until(ui) { ui.settle(300).texts().containsAll(listOf(fan.nickname, liker.nickname)) }
        until(ui) { store { notes.filter { it.userId == me }.all { it.read } } }

        ui.tap(AppHarness.string("home_follow_back"))
        until(ui) { store { fan.id in users.getValue(me).following } }
        assertTrue(ui.settle().texts().toString(), AppHarness.string("home_follow_mutual") in ui.texts())

        // A follow back tapped while the next page loads is still shown once that page arrives.
        val vm = AppHarness.screenViewModel<NotificationViewModel>()
        // Notifications whose content changed show the new content after a reload.
        store { notes.replaceAll { Note(it.id, it.userId, it.type, it.fromId, it.storyId, "new text", it.createdAt) } }
        vm.viewModelScope.launch { vm.refreshData() }
        until(ui) { ui.settle(300).texts().count { it.startsWith("new text") } == 4 }
        // A time text that grows after a reload cuts the content again, so the time still fits in two lines.
        store { notify(me, 2, "10003", stories.values.first { it.userId == "10003" }.id, "字".repeat(25)); notify(me, 1, "10002", null, "文".repeat(17)) }
        vm.viewModelScope.launch { vm.refreshData() }
        until(ui) { ui.settle(300).texts().containsAll(listOf("字".repeat(25) + "  刚刚", "文".repeat(17) + "  刚刚")) }
        store { notes.replaceAll { Note(it.id, it.userId, it.type, it.fromId, it.storyId, it.content, 961070400) } }
        vm.viewModelScope.launch { vm.refreshData() }
        until(ui) { ui.settle(300).texts().count { it.contains("...  2000-06-15") } == 2 }
        val total = store { users.getValue(me).following -= "10004"; repeat(25) { notify(me, 1, "10004", null, null) }; notes.count { it.userId == me } }
        vm.viewModelScope.launch { vm.refreshData() }
        until(ui) { vm.uiState.value.notifications.size == 20 && !vm.uiState.value.isRefreshing }
        vm.loadMore()
        vm.onFollowClick(vm.uiState.value.notifications.first { it.targetUserId == "10004" })
        until(ui) { vm.uiState.value.notifications.size == total }
        assertTrue(vm.uiState.value.notifications.filter { it.targetUserId == "10004" }.all { it.isFollowing })
    }
}
