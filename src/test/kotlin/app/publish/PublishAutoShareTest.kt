package app.publish

import android.Manifest
import android.app.NotificationManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import app.home.FeedHarness
import app.main.MainViewModels
import app.publish.policy.AppBootstrapper
import com.callelor.moment.AppHarness
import com.callelor.moment.AppTestBase
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zendario.state.ShareChannel

/**
 * E7: a story published with the WeChat channel goes to WeChat at once from a banner; the third close of the banner
 * puts it on the user's cooldown, after which a publish offers the share dialog instead.
 */
class PublishAutoShareTest : AppTestBase() {
    @Test
    fun publishSharesToWeChatUntilTheBannerIsClosedThreeTimes() {
        // WeChat is on the device: the open SDK finds its package with WeChat's signing certificate and SDK version.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply { putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000) }
            }
            signatures = arrayOf(Signature(WECHAT_CERT))
        })
        // Notifications are on, so no permission guide queues ahead of the share popups.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        val (_, ui) = FeedHarness.startOnHome(signIn = true)
        val feed = MainViewModels.getLibraryViewModel()
        val banner = MainViewModels.getProgressViewModel().weChatAutoShareBanner
        val story = feed.storiesState.value[0].baseStory

        repeat(3) {
            val links = server.log.count { "story/share/link" in it }
            // What the creator's onPublish hands the feed.
            feed.insertStories(listOf(story), true, "creator", ShareChannel.WECHAT)
            AppHarness.until(ui) { banner.value?.story == story && AppHarness.string("home_publish_wechat_auto_share") in ui.texts() }
            // Shown, the banner sends the story's link to WeChat.
            AppHarness.until(ui) { server.log.count { "story/share/link" in it } > links }
            ui.tap(AppHarness.string("home_publish_cancel"))
            AppHarness.until(ui) { banner.value == null }
        }

        feed.insertStories(listOf(story), true, "creator", ShareChannel.WECHAT)
        AppHarness.until(ui) { AppBootstrapper.getActiveDialog().value is PublishStoryShareDialogState }
        assertNull(banner.value)
    }

    private companion object {
        /** WeChat's signing certificate, which the open SDK compares an installed WeChat against. */
        const val WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
    }
}
