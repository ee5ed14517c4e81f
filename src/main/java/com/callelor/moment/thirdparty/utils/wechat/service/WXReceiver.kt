package com.callelor.moment.thirdparty.utils.wechat.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.config2.AppFlavorConfig
import com.tencent.mm.opensdk.openapi.IWXAPI

/** WeChat asks for a fresh registration (ConstantsAPI.ACTION_REFRESH_WXAPP) after it restarts. */
class WXReceiver(private val api: IWXAPI) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        api.registerApp(AppFlavorConfig.flavor.wxAppId)
    }
}
