package app.zendario

import app.zendario.state.CreationItem
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import zendario.state.FeedbackRating
import zendario.state.ReactionType
import zendario.state.TaskStatus
import zendario.onUndoEditConfirmed

/** On screen: the round's chat card shows the AI's text and, after an edit, the round undo, whose confirm restores the pictures; the round's like is sent; with nothing to undo the undo fails; a picture is liked; a new round is stopped midway by the chat card's stop button. */
class CreatorRoundChatTest : AppTestBase() {
    @Test
    fun roundUndoButtonOfTheChatCardRestoresThePictures() {
        AppHarness.testTags()
        AppHarness.signIn()
        val (_, ui) = openCreator()
        val vm = AppHarness.screenViewModel<ZendaRioViewModel>()
        vm.setPrompt("海边的灯塔，夜里亮起来")
        vm.generate(ui)
        val first = vm.imageList.value.map { it.url }
        vm.sendEditSuggestionRequest("加一艘小船")
        until(ui, 20_000) { vm.uiState.value.generateStatus == TaskStatus.STATUS_FINISH && vm.imageList.value.map { it.url } != first }
        assertTrue(vm.chatMessagesFlow.value.any { it is CreationItem.Text && it.direction == 1 && it.content == "加一艘小船" })
        until(ui) { vm.feedbackStateFlow.value?.isEdited == true }
        until(ui) { runCatching { ui.settle(100).node("story_round_end_undo_button") }.isSuccess }
        ui.tap("story_round_end_undo_button")
        ui.settle(300).tap(AppHarness.string("home_ai_undo"))
        until(ui, 20_000) { vm.imageList.value.map { it.url } == first }
        assertTrue(server.log.any { "\"action\":111" in it })
        // The round's like (POST users/story/drafts/reactions) stays once the server took it.
        ui.settle(100).tap("story_round_end_like_button")
        until(ui) { vm.feedbackStateFlow.value?.let { it.likeState == ReactionType.LIKE && it.feedbackAcked } == true }
        assertTrue(server.log.any { "users/story/drafts/reactions" in it })

        // Nothing left to undo: the server answers with an error and the undo ends as failed.
        until(ui, 5_000) { !vm.uiState.value.isRoundUndoRunning }
        store { drafts.getValue(vm.projectId.value).undo.clear() }
        vm.onUndoEditConfirmed(vm.feedbackStateFlow.value!!.anchorId!!)
        ui.pump(1500)
        assertEquals(AppHarness.string("home_ai_undo_failed"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(first, vm.imageList.value.map { it.url })

        // A picture's own like (its feedback acked), then a new round stopped midway (WS 104, answered by 303).
        vm.setFeedbackRating(0, FeedbackRating.LIKE, null, null)
        until(ui, 20_000) { vm.uiState.value.imageActionStates[0]?.feedbackAcked == true }
        vm.sendEditSuggestionRequest("再加一只兔子")
        ui.settle(100).tap(AppHarness.string("home_ai_debug_stop"))
        until(ui, 20_000) { server.log.any { "\"action\":104" in it } && server.log.any { "WS -> 303" in it } }
        assertNotEquals(TaskStatus.STATUS_START, vm.uiState.value.generateStatus)
    }
}
