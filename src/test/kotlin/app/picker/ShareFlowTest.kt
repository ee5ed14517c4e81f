package app.picker

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.context.SaveResult
import app.fenraro.FenraRoUtil
import app.story.GetStoryDetailUseCase
import app.story.StoryDetailResult
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.OtherApps
import app.share2.StoryShareAction
import app.share2.WxStoryShareAction
import com.tencent.mm.opensdk.constants.ConstantsAPI
import app.xhsshare.XhsShareChannel
import sharing.DouyinShareAction
import weiboshare.WeiboShareAction
import com.callelor.moment.common.bean.user.BaseStory
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import linkshare.LinkShareItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Share sheet, save to gallery and the share link's feedback; the share apps. */
class ShareFlowTest : AppTestBase() {
    private fun story(id: String): BaseStory =
        (runBlocking { GetStoryDetailUseCase().fetchStoryDetail(id, null) } as StoryDetailResult.Success).story

    @Test
    fun shareLinkSaveAndShareLinkFeedback() {
        val me = AppHarness.signIn()
        val (controller, ui) = AppHarness.launchQuiet()
        val activity = controller.get()
        val other = story(store { stories.values.first { it.userId != me }.id })

        // Copy link through the share sheet's view model: GET story/share/link onto the clipboard.
        val vm = ShareViewModel()
        val link = LinkShareItem(activity, other)
        var dismissed = false
        vm.initialize(listOf(link), { dismissed = true }, groupId = other.storyId, authorId = other.creator!!.userId!!, story = other)
        vm.onShareItemClicked(link)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        until(ui) { clipboard.primaryClip?.getItemAt(0)?.text?.contains("/s/${other.storyId}") == true }
        assertTrue(dismissed)

        // A friends-only story of someone else cannot be shared.
        val blocked = ShareViewModel()
        var closed = false
        clipboard.clearPrimaryClip()
        blocked.initialize(listOf(link), { closed = true }, authorId = other.creator!!.userId!!, visibilitySettings = "2", story = other)
        blocked.onShareItemClicked(link)
        ui.pump(500)
        assertFalse(closed)

        // The pages merged into one picture in the gallery.
        var saved: SaveResult? = null
        val gallery = java.io.ByteArrayOutputStream()
        // No media provider here: the resolver numbers inserts, so the save's row is the one after a probe row.
        val images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val probe = activity.contentResolver.insert(images, android.content.ContentValues())!!
        shadowOf(activity.contentResolver).registerOutputStream(android.content.ContentUris.withAppendedId(images, android.content.ContentUris.parseId(probe) + 1), gallery)
        activity.lifecycleScope.launch { FenraRoUtil.mergeAndSaveStory(activity, other) { saved = it } }
        until(ui) { saved != null }
        assertTrue(saved.toString(), saved is SaveResult.SaveSuccess)
        val merged = android.graphics.BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size())
        assertTrue("one tall picture of ${other.images.size} pages", merged.height > merged.width * 2)

        // Opening the app from a share link sends its feedback.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("wandermoon://story?story_id=${other.storyId}&tr_param1=h5_share&tr_param2=${other.storyId}|u1|a1|1")))
        until(ui) { server.log.any { "story/share/feedback" in it } }
        assertEquals(1, server.log.count { it.startsWith("POST") && "story/share/feedback" in it })
    }

    @Test
    fun shareToWeChatAndTheOtherApps() {
        OtherApps.installWeChat()
        OtherApps.installShareApps()
        val me = AppHarness.signIn()
        val (controller, ui) = AppHarness.launchQuiet()
        val activity = controller.get()
        val other = story(store { stories.values.first { it.userId != me }.id })
        val started = mutableListOf<Intent>()

        // WeChat takes the link (a chat, then moments) and its answer reaches the app; Weibo gets the saved pictures;
        // Xiaohongshu and Douyin open with the link copied. Each share counts on the server (POST story/share).
        val items = listOf(WxStoryShareAction(activity, activity, other), StoryShareAction(activity, activity, other), WeiboShareAction(activity, activity, other),
            XhsShareChannel(activity, activity, other), DouyinShareAction(activity, activity, other))
        for ((i, item) in items.withIndex()) {
            ShareViewModel().apply { initialize(listOf(item), {}, groupId = other.storyId, authorId = other.creator!!.userId!!, story = other) }
                .onShareItemClicked(item)
            until(ui, 15_000) { started += OtherApps.answerStarted(); server.log.count { it.startsWith("POST") && it.endsWith("story/share") } == i + 1 }
        }
        assertEquals(OtherApps.SHARE_APPS, started.map { activity.packageManager.resolveActivity(it, 0)?.activityInfo?.packageName })
        assertEquals(listOf(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX), OtherApps.delivered)

        // The long-picture share: the story's pictures merged into one, sent to WeChat as an image, counted once taken.
        WxStoryShareAction(activity, activity, other).performMergeAndShare()
        until(ui, 15_000) { OtherApps.answerStarted(); OtherApps.delivered.size == 3 && server.log.count { it.startsWith("POST") && it.endsWith("story/share") } == items.size + 1 }
    }
}
