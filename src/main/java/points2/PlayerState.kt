package points2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.locale.LocaleStrings
import app.wechat.WXManager
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.points.CreateRechargeOrderRequest
import com.callelor.moment.common.bean.points.DeliverRechargeRequest
import com.callelor.moment.common.bean.points.RechargeProduct
import com.callelor.moment.common.bean.points.WechatParams
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.userprofile.points.usecase.PointsApi
import com.callelor.moment.thirdparty.utils.wechat.listener.WxPayListener
import errors.ErrorMessages
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.logE
import ui.toast.ToastUtils
import wechatpay.WechatPayLauncher

/**
 * The recharge panel's state: the chosen pack, and the order being paid ([orderId] while WeChat
 * has it).
 */
data class PointRechargeState(
    val selectedProduct: RechargeProduct? = null,
    val isPaying: Boolean = false,
    val orderId: String? = null
)

/**
 * View model of the recharge panel: creates the order, hands it to WeChat Pay and, once WeChat
 * reports it paid, asks the server to deliver the pinecones. Nothing is credited without that
 * payment answer.
 */
class PlayerState : ViewModel(), WxPayListener {
    val _state = MutableStateFlow(PointRechargeState())
    val state = _state.asStateFlow()

    private val payLauncher = WechatPayLauncher(this)
    private var onPaid: (() -> Unit)? = null

    fun selectProduct(product: RechargeProduct) {
        _state.update { it.copy(selectedProduct = product) }
    }

    fun pay(onSuccess: () -> Unit) {
        val product = _state.value.selectedProduct ?: return
        if (_state.value.isPaying) return
        onPaid = onSuccess
        _state.update { it.copy(isPaying = true) }
        viewModelScope.launch {
            try {
                val response = PointsApi.getInstance().createRechargeOrder(CreateRechargeOrderRequest(product.productId.orEmpty()))
                val order = response.data
                if (!response.isSuccess() || order == null) {
                    finish(response.responseMsg())
                    return@launch
                }
                when (val result = payLauncher.pay(order.payParams ?: WechatParams(), order.orderId)) {
                    is WechatPayLauncher.PayResult.Failed -> finish(result.message)
                    // The request reached WeChat; its answer comes to onWxPayResult.
                    else -> _state.update { it.copy(orderId = order.orderId) }
                }
            } catch (e: Exception) {
                logE("recharge order failed: ${e.message}", "PointRecharge")
                finish(ErrorMessages.defaultMessage())
            }
        }
    }

    override fun onWxPayResult(extData: String?, errCode: Int, prepayId: String?) {
        val orderId = _state.value.orderId ?: return
        if (extData != orderId) return
        when (errCode) {
            0 -> checkOrder(orderId, 2)
            -2 -> finish(LocaleStrings.getString(HomeStringIds.home_points_pay_cancelled))
            else -> finish(LocaleStrings.getString(HomeStringIds.home_points_pay_failed))
        }
    }

    /**
     * Asks the server to credit the paid order, trying [retries] more times a second apart.
     */
    fun checkOrder(orderId: String, retries: Int) {
        viewModelScope.launch {
            var left = retries
            while (true) {
                val delivered = try {
                    PointsApi.getInstance().deliverRecharge(DeliverRechargeRequest(orderId)).isSuccess()
                } catch (e: Exception) {
                    false
                }
                if (delivered) {
                    finish(LocaleStrings.getString(HomeStringIds.home_points_pay_success))
                    onPaid?.invoke()
                    return@launch
                }
                if (left-- <= 0) break
                delay(1000)
            }
            finish(LocaleStrings.getString(HomeStringIds.home_points_pay_failed))
        }
    }

    private fun finish(message: String) {
        ToastUtils.shortToast(message)
        _state.update { it.copy(isPaying = false, orderId = null) }
    }

    /** The panel closes: the chosen pack and any unpaid order are dropped. */
    fun close() {
        onPaid = null
        _state.value = PointRechargeState()
    }

    override fun onCleared() {
        WXManager.removePayListener(this)
    }

    companion object {
        /** Recharge state callbacks that need nothing here. */
        @JvmStatic fun onIdle(): Any = Unit

        @JvmStatic fun onPlaying(): Any = Unit

        @JvmStatic fun onPaused(): Any = Unit

        @JvmStatic fun onStopped(): Any = Unit

        @JvmStatic fun prepare(): Any = Unit
    }
}
