package com.callelor.moment.thirdparty.utils.wechat.listener

/** Hears the SendAuth answers that WeChat hands to WXManager.onResp. */
interface WxAuthListener {
    /** The user authorized: [code] is exchanged for a login by POST login. */
    fun getWxInfoByCode(state: String?, code: String?)

    fun onAuthError(state: String?, errCode: Int)
}
