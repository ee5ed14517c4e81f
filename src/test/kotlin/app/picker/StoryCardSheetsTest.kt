package app.picker

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.bridge.UserSessionParam
import androidx.compose.ui.unit.dp
import app.brinonex.BrinoNexBottomParams
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import app.brinonex.HomeTab
import app.dialog.DialogController
import app.story.GetStoryDetailUseCase
import app.story.StoryDetailResult
import app.story.feed.BrinoNexCardViewModel
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.OtherApps
import com.callelor.moment.Ui
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The card's share sheet on my own story: share counts, visibility, live photo, delete. */
class StoryCardSheetsTest : AppTestBase() {
    private fun Ui.click(text: String) {
        // The share row composes only the items on screen: scroll it to the item first.
        pump(300)
        nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.IndexForKey) != null }?.let { row ->
            val index = row.config[SemanticsProperties.IndexForKey](text)
            if (index >= 0) { row.config[SemanticsActions.ScrollToIndex].action!!(index); pump(300) }
        }
        until(this) { nodes().any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true } }
        var node: SemanticsNode? = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        pump(600)
    }

    @Test
    fun visibilityLivePhotoAndDeleteOfMyStory() {
        OtherApps.installWeChat()
        val me = AppHarness.signIn("13800000001")
        val (controller, ui) = AppHarness.launchQuiet()
        val activity = controller.get()
        val id = store { stories.values.first { it.userId == me && it.dynamic == 1 }.id }
        val story = (runBlocking { GetStoryDetailUseCase().fetchStoryDetail(id, null) } as StoryDetailResult.Success).story
        val removed = mutableListOf<String>()
        val feed = object : DialogController {
            override fun updateLikeStatus(storyId: String, isLiked: Boolean) {}
            override fun removeStory(storyId: String) { removed += storyId }
            override fun updateStoryStat(type: Int, storyId: String) {}
            override fun goToNextPage() {}
            override fun onAvatarClick(param: UserSessionParam) {}
            override fun updateDynamicStatus(type: Int, storyId: String) {}
            override fun goToPreviousPage(): Boolean = false
        }
        val sheets = StoryCardSheetState()
        val item = BrinoNexItem(story)
        val card = BrinoNexCardViewModel().apply {
            bind(item, BrinoNexConfig(HomeTab.HOME, "test", "test", "test", bottomContentParams = BrinoNexBottomParams(0.dp)))
            setShareHandler(feed)
        }
        activity.setContent { StoryCardSheets(sheets, item, "test", feed, card) {} }
        ui.pump(300)

        // A WeChat share, then a copy link: each counts once on the server (POST story/share), and the card shows its count.
        val shares = card.sharesState.value
        sheets.share = true
        ui.click("微信")
        until(ui, 15_000) { OtherApps.answerStarted(); card.sharesState.value == shares + 1 }
        sheets.share = true
        ui.click("复制链接")
        until(ui) { card.sharesState.value == shares + 2 }
        assertEquals(shares + 2, store { stories.getValue(id).shares })

        // Friends only, then the live photo off.
        sheets.share = true
        ui.click("作品权限")
        ui.click(string("home_visibility_friends_only"))
        until(ui) { store { stories.getValue(id).visibleType } == 2 }
        sheets.share = true
        ui.click(string("home_share_disable_dynamic"))
        until(ui) { store { stories.getValue(id).dynamic } == 2 }

        // Delete asks first, then the story leaves the server and the feed.
        sheets.share = true
        ui.click(string("common_delete"))
        ui.click(string("home_delete_permanent"))
        until(ui) { store { id !in stories } }
        assertEquals(listOf(id), removed)
    }
}
