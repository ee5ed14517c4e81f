package com.callelor.moment.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.wechat.WXManager

/**
 * WeChat Pay starts <package>.wxapi.WXPayEntryActivity with its answer to a payment; WXManager
 * hands it to the pay listeners and this invisible page closes at once.
 */
class WXPayEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXManager.handleIntent2(intent)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        WXManager.handleIntent2(intent)
        finish()
    }
}
