package com.callelor.moment.home.page.draft

import app.main.MainViewModels
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import draft.usecase.CompletionPopUpUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.Draft

/** F1/F2: the draft box against the replacement server, and the finished-draft popup use case. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DraftFlowTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    private fun Ui.until(what: String, ok: () -> Boolean) {
        var waited = 0
        while (!ok() && waited < 10_000) { pump(100); waited += 100 }
        assertTrue(what, ok())
    }

    @Test
    fun draftBoxListsDeletesAndOpensDraftsAndFinishedDraftsPopUp() {
        val me = AppHarness.signIn()
        // Native graphics' first NIO lookup stays on this thread, off coil's decoder threads.
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        val activity = controller.start().postCreate(null).resume().visible().get()
        val ui = Ui(activity)
        ui.pump(500)
        val ids = synchronized(server.store) {
            (0 until 3).map { i ->
                Draft(server.store.id("p"), me, server.store.now() - i).apply { text = "草稿$i"; status = 4 }
                    .also { server.store.drafts[it.projectId] = it }.projectId
            }
        }

        // F2: finished drafts whose popup is unread come back as pending popups.
        val popUps = runBlocking { CompletionPopUpUseCase().popUpImage(ids) }
        assertEquals(ids.toSet(), popUps.map { it.projectId }.toSet())

        // F1: the draft box's view model (as DraftScreen creates it) loads page 1 for the signed-in user.
        var opened: com.callelor.moment.common.bean.user.DraftItem? = null
        val vm = DraftViewModel()
        vm.setOnDraftClick { opened = it }
        ui.until("drafts loaded") { vm.drafts.value.size == 3 }
        assertTrue(server.log.any { it.startsWith("GET") && "users/story/drafts?page=1" in it })

        // Deleting a draft removes it on the server; a refresh no longer lists it.
        val gone = vm.drafts.value.first()
        DraftActionRunner(vm, gone, 1).invoke()
        ui.until("deleted on server") { synchronized(server.store) { gone.projectId !in server.store.drafts } }
        vm.loadUserDrafts(isRefresh = true)
        ui.until("refreshed") { vm.drafts.value.size == 2 }
        assertTrue(vm.drafts.value.none { it.projectId == gone.projectId })

        // Opening a draft fetches its latest data and hands it on (NavDisplayHost passes it to the creator).
        val first = vm.drafts.value.first()
        DraftActionRunner(vm, first, 0).invoke()
        ui.until("draft handed on") { opened?.projectId == first.projectId }
        assertTrue(server.log.any { "users/story/drafts/info" in it })
    }
}
