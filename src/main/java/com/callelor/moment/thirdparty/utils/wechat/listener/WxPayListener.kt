package com.callelor.moment.thirdparty.utils.wechat.listener

/** Hears the PayResp answers that WeChat hands to WXManager.onResp. */
interface WxPayListener {
    fun onWxPayResult(extData: String?, errCode: Int, prepayId: String?) {}
}
