package app.avatar

import album.CreationApp
import album.FakeMediaStore
import app.home.FeedHarness
import com.callelor.moment.AppHarness
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import navigation.AlbumPickerKey
import navigation.AvatarCropKey
import navigation.AvatarPreviewKey
import navigation.MeKey
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Me -> avatar -> its preview -> change -> album photo -> circle crop -> OSS upload (scene 3) -> PUT users/profile changes the profile picture;
 *  The nickname editor's avatar reaches the crop too. */
class AvatarCropTest : AppTestBase() {
    @Test
    fun croppedAlbumPhotoBecomesTheAvatar() {
        AppHarness.testTags()
        FakeMediaStore.install(2)
        val (_, ui) = FeedHarness.startOnHome(signIn = true)
        val userId = ltyb.UserSession.userId
        val before = store { users.getValue(userId).avatar }
        ui.settle(300).tap(FeedHarness.TAB_X[4], FeedHarness.TAB_Y)
        AppHarness.until(ui) { CreationApp.top() == MeKey.ROUTE }
        // The own avatar opens its preview (ProfileClickHandler case 1); its change button opens the album.
        ui.settle(1000).tap("profile_edit_avatar_button")
        AppHarness.until(ui) { CreationApp.top() == AvatarPreviewKey.ROUTE }
        ui.settle(1000).tap("avatar_preview_change_button")
        AppHarness.until(ui) { CreationApp.top() == AlbumPickerKey.ROUTE }
        ui.settle(2000).tap(120f, 230f) // the newest photo
        AppHarness.until(ui) { CreationApp.top() == AvatarCropKey.ROUTE }
        ui.pump(1000)
        ui.settle(300).tap("story_crop_save_button")
        AppHarness.until(ui, 15_000) { CreationApp.top() == MeKey.ROUTE }
        val after = store { users.getValue(userId).avatar }
        assertNotEquals(before, after)
        assertTrue(server.log.toString(), server.log.any { "oss/sts/upload" in it })
        // The new avatar is the picture the OSS put stored on the server.
        assertTrue(after, store { files.keys.any { it.length > 1 && after.endsWith(it) } })

        // The nickname editor's avatar (the dialog's, drawn over the header's) reaches the same crop.
        ui.settle(300).tap(AppHarness.string("home_profile_edit"))
        val avatar = ui.settle(1000).nodes().last { it.config.getOrNull(SemanticsProperties.TestTag) == "profile_edit_avatar_button" }.boundsInWindow.center
        ui.tap(avatar.x, avatar.y)
        AppHarness.until(ui) { CreationApp.top() == AlbumPickerKey.ROUTE }
        ui.settle(2000).tap(120f, 230f)
        AppHarness.until(ui) { CreationApp.top() == AvatarCropKey.ROUTE }
    }
}
