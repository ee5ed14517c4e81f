package com.callelor.moment.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.wechat.WXManager

/**
 * WeChat starts <package>.wxapi.WXEntryActivity with its answer (login auth, shared message);
 * WXManager takes it over and this invisible page closes at once.
 */
open class WXEntryActivity : Activity() {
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
