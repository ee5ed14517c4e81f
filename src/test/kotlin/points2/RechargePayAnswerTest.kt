package points2

import app.profile.points.PointsViewModel
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.OtherApps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** An order for a recharge gets an answer and nothing is credited: without WeChat Pay, and when WeChat comes back
 *  with the order unpaid. */
class RechargePayAnswerTest : AppTestBase() {
    private fun payFirstProduct(): Pair<String, Int> {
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
        until(ui, 15_000) { OtherApps.answerStarted().isEmpty() && !recharge.state.value.isPaying }
        return me to start
    }

    @Test
    fun payAnswersUnpaidAndCreditsNothing() {
        val (me, start) = payFirstProduct()
        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertEquals(start, store { users.getValue(me).pinecones })
    }

    @Test
    fun weChatPayComesBackUnpaid() {
        OtherApps.installWeChat()
        val (me, start) = payFirstProduct()
        assertEquals(AppHarness.string("home_points_pay_cancelled"), ShadowToast.getTextOfLatestToast())
        assertTrue(server.log.none { "recharge/deliver" in it })
        assertEquals(start, store { users.getValue(me).pinecones })
    }
}
