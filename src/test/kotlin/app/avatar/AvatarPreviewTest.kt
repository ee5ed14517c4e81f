package app.avatar

import album.CreationApp
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.home.FeedHarness
import com.callelor.moment.AppHarness
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import navigation.AvatarPreviewKey
import navigation.UserProfileKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Another user's avatar opens full screen (AvatarPreviewKey) with that user's picture; back returns to the profile. */
class AvatarPreviewTest : AppTestBase() {
    @Test
    fun avatarOpensFullScreenPreview() {
        AppHarness.testTags()
        val (controller, ui) = FeedHarness.startOnHome(signIn = true)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("wandermoon://profile?user_id=10002&source=test")))
        AppHarness.until(ui) { CreationApp.top() == UserProfileKey.ROUTE }
        ui.settle(1500)
        val avatar = ui.nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("User Avatar") == true }
        ui.tap(avatar.boundsInWindow.center.x, avatar.boundsInWindow.center.y)
        AppHarness.until(ui) { CreationApp.top() == AvatarPreviewKey.ROUTE }
        ui.settle(500)
        val key = app.functions2.NavigationTracker.currentKey() as AvatarPreviewKey
        assertEquals(store { users.getValue("10002").avatar }, java.net.URLDecoder.decode(key.avatarUrl, "UTF-8"))
        assertTrue(ui.nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == "avatar_preview_image" })
        ui.back()
        AppHarness.until(ui) { CreationApp.top() == UserProfileKey.ROUTE }
    }
}
