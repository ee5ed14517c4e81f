package settings

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.home.cooperation.MediaStoreSaver
import app.locale.LocaleStrings
import app.moment.feed.ImageUploadState
import app.settings.account.AccountSettingsViewModel
import app.webview.WebUrlPolicy
import com.callelor.moment.AppHarness
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import notification.NotificationViewModel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** C10-C14: account settings, feedback, saving a QR code, the web page whitelist and the notification center. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsFlowTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    private fun until(what: String, ok: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!ok() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20) }
        assertTrue(what, ok())
    }

    private fun string(name: String): String {
        val app = RuntimeEnvironment.getApplication()
        return app.getString(app.resources.getIdentifier(name, "string", app.packageName))
    }

    @Test
    fun accountFeedbackQrWebAndNotifications() {
        val meId = AppHarness.signIn()
        val (me, other) = synchronized(server.store) { server.store.users.getValue(meId) to server.store.users.values.first { it.id != meId } }

        // C10: the switch loads GET users/settings and saves PUT users/settings.
        val account = AccountSettingsViewModel()
        until("settings loaded") { server.log.any { "GET" in it && "users/settings" in it } }
        account.viewModelScope.launch { account.syncPersonalized(false) }
        until("switch saved") { !me.smartRecommend && ShadowToast.getTextOfLatestToast() == string("home_account_personalized_disabled") }

        // C11: an empty description is refused; a filled one is submitted with the contact.
        val feedback = ImageUploadState()
        var sent = false
        feedback.submitFeedback { sent = true }
        until("empty refused") { ShadowToast.getTextOfLatestToast() == string("home_feedback_enter_content") }
        feedback.updateDescriptionText("无法保存图片")
        feedback.updateEmailText("a@b.cn")
        feedback.submitFeedback { sent = true }
        until("feedback sent") { sent && synchronized(server.store) { server.store.reports.any { it["feedback"] == "无法保存图片" } } }

        // C12: a long-pressed QR code is saved to the gallery.
        MediaStoreSaver.saveQrCodeToGallery(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "商务合作", MainScope())
        val outcomes = setOf(LocaleStrings.getString(HomeStringIds.home_save_success), LocaleStrings.getString(HomeStringIds.home_save_failed))
        until("qr save toast") { ShadowToast.getTextOfLatestToast() in outcomes }
        val insert = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements.single()
        assertTrue(insert.contentValues.getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME).startsWith("商务合作_"))

        // C13: deep-linked web pages open only on whitelisted hosts.
        assertTrue(WebUrlPolicy.isWhitelistedUrl("https://m.feishu.cn/docs"))
        assertFalse(WebUrlPolicy.isWhitelistedUrl("https://evilfeishu.cn/"))

        // C14: the center lists a new follower, reads them all and follows back.
        synchronized(server.store) { other.following += meId; server.store.notify(meId, 1, other.id, null, null) }
        val notes = NotificationViewModel()
        notes.viewModelScope.launch { notes.loadData() }
        until("notifications") { notes.uiState.value.notifications.any { it.targetUserId == other.id } }
        until("all read") { synchronized(server.store) { server.store.notes.filter { it.userId == meId }.all { it.read } } }
        notes.onFollowClick(notes.uiState.value.notifications.first { it.targetUserId == other.id })
        until("followed back") { other.id in me.following }
    }
}
