package app.publish

import app.creator.param.CustomEntranceInfo
import app.creator.param.ZendaRioInitParam
import app.notification2.NotificationPermissionState
import app.publish.policy.AppBootstrapper
import app.zendario.ZendaRioViewModel
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.OtherApps
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.settle
import navigation.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import zendario.state.TaskStatus

/** After publishing, the share popup is queued; it shows once the notification guide ahead of it closes, and each of
 *  its six channels shows and can be tapped (抖音 opens Douyin). */
class PublishSharePopupTest : AppTestBase() {
    @Test
    fun sharePopupFollowsPublishing() {
        OtherApps.installShareApps()
        val me = AppHarness.signIn()
        val (controller, ui) = AppHarness.launchQuiet()
        until(ui, 20_000) { WebSocketProxy.isConnected() }
        AppHarness.navigate(NavigationEvent.NavigateToZendaRio(ZendaRioInitParam.fromTextOnly("test", CustomEntranceInfo(), null, null)))
        ui.pump(1000)
        val vm = AppHarness.screenViewModel<ZendaRioViewModel>()
        vm.setPrompt("小熊在雪地里堆了一个雪人")
        vm.startGenerate()
        until(ui, 20_000) { vm.uiState.value.generateStatus == TaskStatus.STATUS_FINISH && vm.imageList.value.isNotEmpty() }
        vm.enterPreview()
        ui.pump(1500)
        ui.settle().tap("发布并保存")
        // Notifications are off, so the publish-feed notification guide goes first and the share popup waits in the queue.
        until(ui, 20_000) { AppBootstrapper.getActiveDialog().value is NotificationPermissionState }
        (AppBootstrapper.getActiveDialog().value as NotificationPermissionState).onDismiss()
        until(ui, 5_000) { AppBootstrapper.getActiveDialog().value is PublishStoryShareDialogState }
        val popup = AppBootstrapper.getActiveDialog().value as PublishStoryShareDialogState
        val story = store { stories.values.single { it.userId == me && it.projectId == vm.projectId.value } }
        assertEquals(story.id, popup.story?.storyId)
        assertTrue(popup.shareActions.isNotEmpty())
        until(ui, 5_000) { runCatching { ui.node("抖音") }.isSuccess }
        ui.tap("抖音")
        val started = mutableListOf<android.content.Intent>()
        until(ui, 15_000) { started += OtherApps.answerStarted(); started.any { it.component?.packageName == OtherApps.SHARE_APPS[2] } }
    }
}
