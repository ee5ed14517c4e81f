/*
 * Receives QQ SDK callbacks in a short-lived Activity. onCreate and onNewIntent log the incoming
 * Intent and, when QQManager's tencent instance is non-null, pass it to QQManager.onActivityResult
 * with request code 0 and RESULT_OK; either way they then finish. onActivityResult passes the real
 * request and result codes on unchanged. Touches are reported to Tracker before normal dispatch.
 */
package com.callelor.moment.thirdparty.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent

import app.qq.QQManager
import app.qq.getInstance

import com.bytedance.applog.tracker.Tracker

import logging.AppLogger

/**
 * QQ 互联结果回调的入口 Activity
 *
 * 该 Activity 作为 QQ SDK 的结果回调入口，负责接收并转发回调数据
 */
class QQEntryActivity : Activity() {
    companion object {
        private const val TAG = "QQEntryActivity"
    }

    /**
     * Passes every touch to Tracker first, then returns the normal dispatch result so touch
     * handling is unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        Tracker.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        AppLogger.info(TAG, "onActivityResult: requestCode=$requestCode, resultCode=$resultCode")

        // 将结果回调转发给 QQManager 处理
        QQManager.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppLogger.info(TAG, "QQ\u4e92\u8054SDK\u56de\u8c03Activity\u542f\u52a8")

        // 记录接收到的Intent数据
        AppLogger.info(TAG, "Intent: ${intent?.toUri(0)}")

        // 将结果转发给 QQManager 处理
        if (QQManager.getInstance().tencent != null) {
            AppLogger.info(TAG, "\u901a\u8fc7QQManager\u5904\u7406Activity\u7ed3\u679c")
            // onCreate has no real request code, so 0 and RESULT_OK are sent together with the
            // Intent that launched the Activity.
            QQManager.getInstance().onActivityResult(0, RESULT_OK, intent)
        } else {
            AppLogger.warn(TAG, "QQ SDK\u5b9e\u4f8b\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u5904\u7406\u56de\u8c03")
        }

        // 关闭该 Activity
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        AppLogger.info(TAG, "QQ\u4e92\u8054SDK\u5904\u7406\u65b0Intent\u56de\u8c03")
        AppLogger.info(TAG, "NewIntent: ${intent?.toUri(0)}")

        // Replaces the stored intent so that later reads of getIntent see this new one rather than
        // the Intent that first started the Activity.
        setIntent(intent)

        // 将结果转发给 QQManager 处理
        if (QQManager.getInstance().tencent != null) {
            AppLogger.info(TAG, "\u901a\u8fc7QQManager\u5904\u7406\u65b0Intent\u7ed3\u679c")
            QQManager.getInstance().onActivityResult(0, RESULT_OK, intent)
        } else {
            AppLogger.warn(TAG, "QQ SDK\u5b9e\u4f8b\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u5904\u7406NewIntent\u56de\u8c03")
        }

        // 关闭该 Activity
        finish()
    }
}
