/*
 * Starts a WeChat in-app payment from server-issued parameters and reports whether the request
 * could be handed to WeChat. Construction registers the given listener with WXManager. pay then
 * runs its checks in order and returns on the first failure; if all pass, it returns the outcome
 * of sending the request.
 */
package wechatpay

import com.callelor.moment.common.bean.points.WechatParams
import com.callelor.moment.thirdparty.StringResources
import com.callelor.moment.thirdparty.utils.wechat.listener.WxPayListener as WechatPayListener
import com.tencent.mm.opensdk.modelpay.PayReq
import app.locale.LocaleStrings
import app.wechat.WXManager

class WechatPayLauncher(
    private val wxPayListener: WechatPayListener
) {

    sealed class PayResult {
        /**
         * Every failure produced here uses code -99, so only the localized message tells the
         * causes apart.
         */
        data class Failed(val errorCode: Int, val message: String): PayResult()
    }

    init {
        WXManager.addPayListener(wxPayListener)
    }

    suspend fun pay(wechatParams: WechatParams, outTradeNo: String?): PayResult {
        if (outTradeNo.isNullOrBlank()) {
            return PayResult.Failed(-99, LocaleStrings.getString(StringResources.thirdparty_pay_order_failed))
        }

        if (!WXManager.isWxAppInstalled()) {
            return PayResult.Failed(-99, LocaleStrings.getString(StringResources.thirdparty_pay_wechat_not_installed))
        }

        // A non-positive API level is treated as WeChat being unable to open.
        if (WXManager.getSupportApiLevel() <= 0) {
            return PayResult.Failed(-99, LocaleStrings.getString(StringResources.thirdparty_pay_cannot_launch_wechat))
        }

        val job: PayReq = PayReq()

        job.appId = wechatParams.appId
        job.partnerId = wechatParams.partnerId
        job.prepayId = wechatParams.prepayId
        job.nonceStr = wechatParams.nonceStr
        job.timeStamp = wechatParams.timestamp
        job.packageValue = wechatParams.packageValue
        job.sign = wechatParams.sign
        // The merchant order number rides along in extData, unchanged from the caller.
        job.extData = outTradeNo

        // True only means sendReq accepted the request. PayResultSuccess carries no payment
        // outcome.
        val rst = WXManager.sendReq(job)
        if (rst) {
            return PayResultSuccess
        } else {
            return PayResult.Failed(-99, LocaleStrings.getString(StringResources.thirdparty_pay_failed))
        }
    }

}
