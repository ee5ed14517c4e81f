package app.zendario

import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import zendario.state.TaskStatus

/** G7: the round undo (WS 111) brings back the pictures of the round before the edit (217); with nothing to undo it fails. */
class RoundUndoTest : AppTestBase() {
    @Test
    fun undoOfAnEditRoundRestoresThePictures() {
        AppHarness.signIn()
        val (activity, ui) = openCreator()
        val vm = AppHarness.screenViewModel<ZendaRioViewModel>()
        vm.setPrompt("海边的灯塔，夜里亮起来")
        vm.generate(ui)
        val first = vm.imageList.value.map { it.url }
        vm.sendEditSuggestionRequest("加一艘小船")
        until(ui, 20_000) { vm.uiState.value.generateStatus == TaskStatus.STATUS_FINISH && vm.imageList.value.map { it.url } != first }
        assertNotEquals(first, vm.imageList.value.map { it.url })

        vm.onUndoEditConfirmed(vm.projectId.value)
        until(ui, 20_000) { vm.imageList.value.map { it.url } == first }
        assertTrue(server.log.any { "\"action\":111" in it })
        until(ui, 5_000) { !vm.uiState.value.isRoundUndoRunning }

        // Nothing left to undo: the server answers with an error and the undo ends as failed.
        store { drafts.getValue(vm.projectId.value).undo.clear() }
        vm.onUndoEditConfirmed(vm.projectId.value)
        ui.pump(1500)
        assertEquals(AppHarness.string("home_ai_undo_failed"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(first, vm.imageList.value.map { it.url })
    }
}
