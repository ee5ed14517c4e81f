package app.publish

import android.Manifest
import android.app.NotificationManager
import app.home.FeedHarness
import app.main.MainViewModels
import app.publish.policy.AppBootstrapper
import com.callelor.moment.AppHarness
import com.callelor.moment.AppTestBase
import com.callelor.moment.OtherApps
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import zendario.state.ShareChannel

/**
 * A story published with the WeChat channel goes to WeChat at once from a banner; the third close of the banner
 * puts it on the user's cooldown, after which a publish offers the share dialog instead.
 */
class PublishAutoShareTest : AppTestBase() {
    @Test
    fun publishSharesToWeChatUntilTheBannerIsClosedThreeTimes() {
        // WeChat is on the device and answers what the banner sends it.
        OtherApps.installWeChat()
        val app = RuntimeEnvironment.getApplication()
        // Notifications are on, so no permission guide queues ahead of the share popups.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        val (_, ui) = FeedHarness.startOnHome(signIn = true)
        val feed = MainViewModels.getLibraryViewModel()
        val banner = MainViewModels.getProgressViewModel().weChatAutoShareBanner
        val story = feed.storiesState.value[0].baseStory

        repeat(3) { round ->
            val links = server.log.count { "story/share/link" in it }
            // What the creator's onPublish hands the feed.
            feed.insertStories(listOf(story), true, "creator", ShareChannel.WECHAT)
            AppHarness.until(ui) { banner.value?.story == story && AppHarness.string("home_publish_wechat_auto_share") in ui.texts() }
            // Each showing is logged once.
            AppHarness.until(ui) { ShadowLog.getLogsForTag("AppLog").count { it.msg.startsWith("popup_view ") && "now_share_wechat" in it.msg } == round + 1 }
            // Shown, the banner sends the story's link to WeChat.
            AppHarness.until(ui, 30_000) { server.log.count { "story/share/link" in it } > links }
            // WeChat's answer reaches the app's WXEntryActivity.
            AppHarness.until(ui, 30_000) { OtherApps.answerStarted().isEmpty() && OtherApps.delivered.size > round && server.log.count { it.startsWith("POST") && it.endsWith("story/share") } > round }
            ui.tap(AppHarness.string("home_publish_cancel"))
            // Each close is logged once, as a click on cancel.
            AppHarness.until(ui) { ShadowLog.getLogsForTag("AppLog").count { it.msg.startsWith("popup_click ") && "now_share_wechat" in it.msg && "cancel" in it.msg } == round + 1 }
            // Gone from the screen too, so the next publish composes a fresh banner.
            AppHarness.until(ui) { banner.value == null && AppHarness.string("home_publish_wechat_auto_share") !in ui.texts() }
        }

        feed.insertStories(listOf(story), true, "creator", ShareChannel.WECHAT)
        AppHarness.until(ui) { AppBootstrapper.getActiveDialog().value is PublishStoryShareDialogState }
        assertNull(banner.value)
    }
}
