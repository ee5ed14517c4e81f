package app.zendario

import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import zendario.state.FeedbackRating
import zendario.state.TaskStatus

/** G7: a chat suggestion (WS 103) makes a new round of pages; a round can be stopped (104) and rated. */
class ZendaRioChatTest : AppTestBase() {
    @Test
    fun suggestionMakesANewRound() {
        AppHarness.signIn()
        val (activity, ui) = openCreator()
        val vm = AppHarness.screenViewModel<ZendaRioViewModel>()
        vm.setPrompt("森林里的小熊，找到了蜂蜜")
        vm.generate(ui)
        val first = vm.imageList.value.map { it.url }

        vm.sendEditSuggestionRequest("让画面更温暖")
        assertEquals(TaskStatus.STATUS_START, vm.uiState.value.generateStatus)
        until(ui, 20_000) { vm.uiState.value.generateStatus == TaskStatus.STATUS_FINISH && vm.imageList.value.size == first.size }
        assertTrue(server.log.any { "\"action\":103" in it && "让画面更温暖" in it })
        assertNotEquals(first, vm.imageList.value.map { it.url })

        vm.setFeedbackRating(0, FeedbackRating.LIKE, null, null)
        until(ui, 20_000) { vm.uiState.value.imageActionStates[0]?.feedbackAcked == true }
        assertTrue(server.log.any { "users/story/drafts/reactions" in it })

        vm.sendEditSuggestionRequest("再加一只兔子")
        vm.stopGenerate()
        until(ui, 20_000) { server.log.any { "\"action\":104" in it } && server.log.any { "WS -> 303" in it } }
        assertNotEquals(TaskStatus.STATUS_START, vm.uiState.value.generateStatus)
    }
}
