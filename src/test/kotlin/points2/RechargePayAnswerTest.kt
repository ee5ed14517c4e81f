package points2

import app.profile.points.PointsViewModel
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** F5: an order for an unpaid recharge gets an answer (WeChat Pay is not there), and nothing is credited. */
class RechargePayAnswerTest : AppTestBase() {
    @Test
    fun payAnswersUnpaidAndCreditsNothing() {
        val me = AppHarness.signIn()
        val (_, ui) = AppHarness.launchQuiet()
        val start = store { users.getValue(me).pinecones }
        val points = PointsViewModel()
        points.loadRechargeProducts()
        until(ui) { points.rechargeUiState.value.rechargeProducts.isNotEmpty() }
        val recharge = PlayerState()
        recharge.selectProduct(points.rechargeUiState.value.rechargeProducts.first())
        recharge.pay {}
        until(ui) { store { orders.isNotEmpty() } }
        until(ui, 15_000) { !recharge.state.value.isPaying }
        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertEquals(start, store { users.getValue(me).pinecones })
    }
}
