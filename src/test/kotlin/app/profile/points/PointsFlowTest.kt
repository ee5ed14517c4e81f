package app.profile.points

import app.main.MainViewModels
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.common.bean.push.PushMessageData
import com.callelor.moment.home.page.userprofile.points.usecase.AssetRecordsUseCase
import com.callelor.moment.home.page.userprofile.points.usecase.UnlockStoryDraftResults.UnlockStoryDraftResult
import com.callelor.moment.home.page.userprofile.points.usecase.UnlockStoryDraftUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import points2.PlayerState
import stubserver.Draft

/** F3/F4/F5: unlocking a finished draft with pinecones, the balance and its history, an unpaid recharge. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PointsFlowTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    private fun Ui.until(what: String, ok: () -> Boolean) {
        var waited = 0
        while (!ok() && waited < 10_000) { pump(100); waited += 100 }
        assertTrue(what + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), ok())
    }

    @Test
    fun unlockSpendsPineconesBalanceRefreshesOnPushAndUnpaidRechargeCreditsNothing() {
        val me = AppHarness.signIn()
        // Native graphics' first NIO lookup stays on this thread, off coil's decoder threads.
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        val ui = Ui(controller.start().postCreate(null).resume().visible().get())
        ui.pump(500)
        val user = synchronized(server.store) { server.store.users.getValue(me) }
        val start = user.pinecones

        // F4: the balance loads for the signed-in user.
        val points = PointsViewModel()
        ui.until("balance") { points.pointsUiState.value.pineconesData?.total == start }

        // F3: unlocking a locked finished draft costs 20 pinecones once; a second unlock is free.
        val projectId = synchronized(server.store) {
            Draft(server.store.id("p"), me, server.store.now()).apply { status = 4; unlocked = false }
                .also { server.store.drafts[it.projectId] = it }.projectId
        }
        val unlocked = runBlocking { UnlockStoryDraftUseCase()(projectId) }
        assertTrue(unlocked.toString(), unlocked is UnlockStoryDraftResult.Success)
        assertEquals(projectId, (unlocked as UnlockStoryDraftResult.Success).data.project?.projectId)
        assertTrue(runBlocking { UnlockStoryDraftUseCase()(projectId) } is UnlockStoryDraftResult.Success)
        assertEquals(start - 20, user.pinecones)

        // F4: the asset_change push refreshes the balance; the history lists the spend.
        points.onPushMessageArrived(PushMessage(PushMessageData(label = "asset_change")))
        ui.until("balance after push") { points.pointsUiState.value.pineconesData?.total == start - 20 }
        val records = runBlocking { AssetRecordsUseCase().execute(null, 0) }
        assertTrue(records.toString(), records is AssetRecordsUseCase.Result.Success)
        assertEquals(-20, (records as AssetRecordsUseCase.Result.Success).data.records!!.single().amount)

        // F5: products load; an order is created, WeChat Pay is not there, nothing is credited.
        ui.until("products") { points.rechargeUiState.value.rechargeProducts.isNotEmpty() }
        val recharge = PlayerState()
        recharge.selectProduct(points.rechargeUiState.value.rechargeProducts.first())
        recharge.pay {}
        ui.until("order created") { synchronized(server.store) { server.store.orders.isNotEmpty() } }
        // Without the WeChat app the launcher fails at once; were WeChat to take the order, only a
        // delivered order would credit, and the server refuses delivery of an unpaid order.
        repeat(50) { if (recharge.state.value.isPaying && recharge.state.value.orderId == null) ui.pump(100) }
        val orderId = synchronized(server.store) { server.store.orders.keys.single() }
        recharge.checkOrder(orderId, 0)
        ui.until("deliver refused") { server.log.any { "recharge/deliver" in it } && !recharge.state.value.isPaying }
        assertFalse(recharge.state.value.isPaying)
        assertEquals(start - 20, user.pinecones)
    }
}
