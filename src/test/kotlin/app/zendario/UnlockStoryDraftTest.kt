package app.zendario

import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The creator's unlock popup unlocks a finished, locked draft, spending pinecones once; without enough pinecones nothing unlocks. */
class UnlockStoryDraftTest : AppTestBase() {
    @Test
    fun creatorUnlocksLockedDraftWithPinecones() {
        val me = AppHarness.signIn()
        val (_, ui) = openCreator()
        val vm = AppHarness.screenViewModel<ZendaRioViewModel>()
        val user = store { users.getValue(me) }
        val start = user.pinecones
        val locked = draft(me) { unlocked = false }
        vm.projectId.value = locked.projectId
        // A blurred picture's unlock button opens the popup; its confirm unlocks.
        vm.unlockStory()
        until(ui) { ui.settle(100).texts().contains(AppHarness.string("home_ai_unlock_story")) }
        ui.tap(AppHarness.string("common_confirm"))
        until(ui) { locked.unlocked && !vm.rechargeUiState.value.showLoadingDialog }
        assertEquals(start - 20, user.pinecones)
        assertFalse(vm.rechargeUiState.value.showStoryUnlockOverlay)

        // Too few pinecones: the server refuses, the draft stays locked and the dialog closes.
        store { user.pinecones = 5 }
        val other = draft(me) { unlocked = false }
        vm.projectId.value = other.projectId
        vm.unlockStoryDraft()
        until(ui) { server.log.count { "drafts/unlock" in it } == 2 && !vm.rechargeUiState.value.showLoadingDialog }
        assertFalse(other.unlocked)
        assertEquals(5, user.pinecones)
    }
}
