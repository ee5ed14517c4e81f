package com.callelor.moment.home.page.draft

import app.creator.param.CustomEntranceInfo
import app.creator.param.ZendaRioInitParam
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import draft.usecase.CompletionPopUpUseCase
import kotlinx.coroutines.runBlocking
import navigation.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The draft box against the replacement server, a draft opened in the creator is marked read, and the finished-draft popup use case. */
class DraftFlowTest : AppTestBase() {
    @Test
    fun draftBoxListsDeletesAndOpensDraftsAndFinishedDraftsPopUp() {
        val me = AppHarness.signIn()
        val (_, ui) = AppHarness.launchQuiet()
        // A first load without drafts shows the empty state; a reload that finds drafts clears it.
        val empty = DraftViewModel().apply { loadUserDrafts(isRefresh = true) }
        until(ui) { empty.uiState.value.isEmptyPage }
        val ids = (0 until 3).map { i -> draft(me, i.toLong()) { text = "草稿$i" }.projectId }
        empty.loadUserDrafts(isRefresh = true)
        until(ui) { empty.drafts.value.size == 3 }
        assertTrue(!empty.uiState.value.isEmptyPage)

        // Finished drafts whose popup is unread come back as pending popups.
        val popUps = runBlocking { CompletionPopUpUseCase().popUpImage(ids) }
        assertEquals(ids.toSet(), popUps.map { it.projectId }.toSet())
        // Shown over the feed, a popup reports its show and is marked read on the server.
        draft.completion.DraftCompletionDialogManager.enqueueSequential(popUps.take(1))
        until(ui) { store { drafts.getValue(popUps[0].projectId!!).popupRead } }

        // The draft box's view model (as DraftScreen creates it) loads page 1 for the signed-in user.
        var opened: com.callelor.moment.common.bean.user.DraftItem? = null
        val vm = DraftViewModel()
        runBlocking { androidx.lifecycle.IndexedCoroutineTask(3, vm, { draft: Any? -> opened = draft as com.callelor.moment.common.bean.user.DraftItem }).run(null) }
        until(ui) { vm.drafts.value.size == 3 }
        assertTrue(server.log.any { it.startsWith("GET") && "users/story/drafts?page=1" in it })

        // Deleting a draft removes it on the server; a refresh no longer lists it.
        val gone = vm.drafts.value.first()
        DraftActionRunner(vm, gone, 1).invoke()
        until(ui) { store { gone.projectId !in drafts } }
        vm.loadUserDrafts(isRefresh = true)
        until(ui) { vm.drafts.value.size == 2 }
        assertTrue(vm.drafts.value.none { it.projectId == gone.projectId })

        // Opening a draft fetches its latest data and hands it on (NavDisplayHost passes it to the creator).
        val first = vm.drafts.value.first()
        DraftActionRunner(vm, first, 0).invoke()
        until(ui) { opened?.projectId == first.projectId }
        assertTrue(server.log.any { "users/story/drafts/info" in it })

        // The finished draft opens in the creator, which marks it read (PUT users/story/drafts/read).
        assertTrue(!store { drafts.getValue(first.projectId).read })
        AppHarness.navigate(NavigationEvent.NavigateToZendaRio(ZendaRioInitParam.fromDraftItem("draft", opened!!, CustomEntranceInfo())))
        until(ui) { store { drafts.getValue(first.projectId).read } }
    }

    @Test
    fun emptyFirstPageDropsTheOldDraftsAndStopsPaging() {
        val me = AppHarness.signIn()
        val (_, ui) = AppHarness.launchQuiet()
        repeat(21) { i -> draft(me, i.toLong()) }
        val vm = DraftViewModel().apply { loadUserDrafts(isRefresh = true) }
        until(ui) { vm.drafts.value.size == 20 && vm.hasMore.value }
        // Every draft gone on the server: the reloaded first page is empty.
        store { drafts.values.removeIf { it.userId == me } }
        vm.loadUserDrafts(isRefresh = true)
        until(ui) { vm.uiState.value.isEmptyPage }
        assertEquals(0, vm.drafts.value.size)
        assertTrue(!vm.hasMore.value)
    }
}
