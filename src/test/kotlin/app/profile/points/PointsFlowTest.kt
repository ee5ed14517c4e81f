package app.profile.points

import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.common.bean.push.PushMessageData
import com.callelor.moment.home.page.userprofile.points.usecase.AssetRecordsUseCase
import com.callelor.moment.home.page.userprofile.points.usecase.UnlockStoryDraftResults.UnlockStoryDraftResult
import com.callelor.moment.home.page.userprofile.points.usecase.UnlockStoryDraftUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import points2.PlayerState

/** Unlocking a finished draft with pinecones, the balance and its history, an unpaid recharge. */
class PointsFlowTest : AppTestBase() {
    @Test
    fun unlockSpendsPineconesBalanceRefreshesOnPushAndUnpaidRechargeCreditsNothing() {
        val me = AppHarness.signIn()
        val (_, ui) = AppHarness.launchQuiet()
        val user = store { users.getValue(me) }
        val start = user.pinecones

        // The balance loads for the signed-in user.
        val points = PointsViewModel()
        until(ui) { points.pointsUiState.value.pineconesData?.total == start }

        // Unlocking a locked finished draft costs 20 pinecones once; a second unlock is free.
        val projectId = draft(me) { unlocked = false }.projectId
        val unlocked = runBlocking { UnlockStoryDraftUseCase()(projectId) }
        assertTrue(unlocked.toString(), unlocked is UnlockStoryDraftResult.Success)
        assertEquals(projectId, (unlocked as UnlockStoryDraftResult.Success).data.project?.projectId)
        assertTrue(runBlocking { UnlockStoryDraftUseCase()(projectId) } is UnlockStoryDraftResult.Success)
        assertEquals(start - 20, user.pinecones)

        // The asset_change push refreshes the balance; the history lists the spend.
        points.onPushMessageArrived(PushMessage(PushMessageData(label = "asset_change")))
        until(ui) { points.pointsUiState.value.pineconesData?.total == start - 20 }
        val records = runBlocking { AssetRecordsUseCase().execute(null, 0) }
        assertTrue(records.toString(), records is AssetRecordsUseCase.Result.Success)
        assertEquals(-20, (records as AssetRecordsUseCase.Result.Success).data.records!!.single().amount)

        // Products load; an order is created, WeChat Pay is not there, nothing is credited.
        until(ui) { points.rechargeUiState.value.rechargeProducts.isNotEmpty() }
        val recharge = PlayerState()
        recharge.selectProduct(points.rechargeUiState.value.rechargeProducts.first())
        recharge.pay {}
        until(ui) { store { orders.isNotEmpty() } }
        // Without the WeChat app the launcher fails at once; were WeChat to take the order, only a
        // delivered order would credit, and the server refuses delivery of an unpaid order.
        repeat(50) { if (recharge.state.value.isPaying && recharge.state.value.orderId == null) ui.pump(100) }
        val orderId = store { orders.keys.single() }
        recharge.checkOrder(orderId, 0)
        until(ui) { server.log.any { "recharge/deliver" in it } && !recharge.state.value.isPaying }
        assertEquals(start - 20, user.pinecones)
    }
}
