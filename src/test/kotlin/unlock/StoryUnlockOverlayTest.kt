package unlock

import androidx.activity.compose.setContent
import app.zendario.ZendaRioViewModel
import app.zendario.unlockStoryDraft
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import detail.DetailState
import org.junit.Assert.assertEquals
import org.junit.Test

/** On screen: the creator's unlock popup shows the cost; its confirm unlocks the locked draft with 20 pinecones. */
class StoryUnlockOverlayTest : AppTestBase() {
    @Test
    fun confirmUnlocksTheDraft() {
        val me = AppHarness.signIn()
        val locked = draft(me) { unlocked = false }
        val (controller, ui) = AppHarness.launchQuiet()
        val creator = ZendaRioViewModel().apply { projectId.value = locked.projectId }
        var closed = false
        controller.get().setContent { StoryUnlockOverlay(DetailState("creator_edit", true), 20, { creator.unlockStoryDraft() }, { closed = true }) }
        until(ui) { ui.settle(100).texts().contains("消耗 20 松果即可解锁这个故事") }
        ui.tap(AppHarness.string("common_confirm"))
        until(ui) { locked.unlocked && !creator.rechargeUiState.value.showLoadingDialog }
        assertEquals(180, store { users.getValue(me).pinecones })
        ui.tap(AppHarness.string("common_cancel"))
        until(ui) { closed }
    }
}
