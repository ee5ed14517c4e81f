package settings

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.home.cooperation.MediaStoreSaver
import app.locale.LocaleStrings
import app.moment.feed.ImageUploadState
import app.settings.account.AccountSettingsViewModel
import app.webview.WebUrlPolicy
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import notification.NotificationViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Account settings, feedback, saving a QR code, the web page whitelist and the notification center. */
class SettingsFlowTest : AppTestBase() {
    @Test
    fun accountFeedbackQrWebAndNotifications() {
        val meId = AppHarness.signIn()
        val (me, other) = store { users.getValue(meId) to users.values.first { it.id != meId } }

        // The switch loads GET users/settings and saves PUT users/settings.
        val account = AccountSettingsViewModel()
        until { server.log.any { "GET" in it && "users/settings" in it } }
        account.viewModelScope.launch { account.syncPersonalized(false) }
        until { !me.smartRecommend && ShadowToast.getTextOfLatestToast() == string("home_account_personalized_disabled") }

        // An empty description is refused; a filled one is submitted with the contact.
        val feedback = ImageUploadState()
        var sent = false
        feedback.submitFeedback { sent = true }
        until { ShadowToast.getTextOfLatestToast() == string("home_feedback_enter_content") }
        feedback.updateDescriptionText("无法保存图片")
        feedback.updateEmailText("a@b.cn")
        feedback.submitFeedback { sent = true }
        until { sent && store { reports.any { it["feedback"] == "无法保存图片" } } }

        // A long-pressed QR code is saved to the gallery.
        MediaStoreSaver.saveQrCodeToGallery(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "商务合作", MainScope())
        val outcomes = setOf(LocaleStrings.getString(HomeStringIds.home_save_success), LocaleStrings.getString(HomeStringIds.home_save_failed))
        until { ShadowToast.getTextOfLatestToast() in outcomes }
        val insert = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements.single()
        assertTrue(insert.contentValues.getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME).startsWith("商务合作_"))

        // Deep-linked web pages open only on whitelisted hosts.
        assertTrue(WebUrlPolicy.isWhitelistedUrl("https://m.feishu.cn/docs"))
        assertFalse(WebUrlPolicy.isWhitelistedUrl("https://evilfeishu.cn/"))

        // The center lists a new follower, reads them all and follows back.
        store { other.following += meId; notify(meId, 1, other.id, null, null) }
        val notes = NotificationViewModel()
        notes.viewModelScope.launch { notes.loadData() }
        until { notes.uiState.value.notifications.any { it.targetUserId == other.id } }
        until { store { this.notes.filter { it.userId == meId }.all { it.read } } }
        notes.onFollowClick(notes.uiState.value.notifications.first { it.targetUserId == other.id })
        until { other.id in me.following }
    }
}
