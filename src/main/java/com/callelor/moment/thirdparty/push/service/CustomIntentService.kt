/*
 * Receives the push SDK's service callbacks, and most of them only log. A client id goes to
 * SubmitPushClientIdUseCase, and a device token is stored through ConfigHelper. A transmitted
 * payload is parsed, gets a source tag added to its route and is handed to
 * PushMessageHandlerLambda. That work runs on one IO scope backed by a SupervisorJob, and
 * onDestroy cancels the scope to stop jobs still running.
 */
package com.callelor.moment.thirdparty.push.service

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTPopupMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.callelor.moment.common.bean.push.PushMessageData
import com.callelor.moment.common.utils.helper.ConfigHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import json.JsonUtil
import app.process.ProcessHelper as ProcessUtil
import app.story.feed.PushMessageHandlerLambda
import logging.AppLogger
import logging.logI
import push2.SubmitPushClientIdUseCase

/**
 * 继承GTIntentService接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收cid <br>
 * onReceiveOnlineState cid离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执
 */
class CustomIntentService : GTIntentService() {

    companion object {
        private const val TAG = "CustomIntentService"
    }

    // 协程作用域，用于管理后台任务
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * One instance is reused for every client id callback and is invoked only inside scope, on the
     * IO dispatcher.
     */
    private val sharedHelper: SubmitPushClientIdUseCase = SubmitPushClientIdUseCase()

    // 路由中没有source参数时补上 source=in_app_push
    internal fun processRouteWithSource(data: PushMessageData): PushMessageData {
        // A null or empty route returns the same instance, so the identity check in
        // onReceiveMessageData sees no change.
        val route = data.route
        if (route.isNullOrEmpty()) {
            return data
        }
        try {
            // Any parse or build exception is caught, logged and answered with the unchanged data.
            val uri = Uri.parse(route)
            val source = uri.getQueryParameter("source")
            if (source.isNullOrEmpty()) {
                // copy makes a new instance, which the caller detects with !==.
                return data.copy(
                    route = uri.buildUpon().appendQueryParameter("source", "in_app_push").build().toString()
                )
            }
        } catch (e: Exception) {
            AppLogger.log(TAG, "Error processing route: ${e.message}")
        }
        return data
    }

    override fun areNotificationsEnabled(context: Context?, enabled: Boolean) {
        AppLogger.log(TAG, "areNotificationsEnabled: enabled=$enabled")
        // The notification switch state is only logged before deferring to super.
        super.areNotificationsEnabled(context, enabled)
        //通知开关
    }

    override fun onDestroy() {
        AppLogger.log(TAG, "onDestroy: CustomIntentService destroying")
        super.onDestroy()
        // Cancelling after super stops any client id submission or payload handling still in
        // progress.
        scope.cancel()
        AppLogger.log(TAG, "CustomIntentService destroyed, coroutines cancelled")
    }

    override fun onNotificationMessageArrived(
            context: Context?,
            msg: GTNotificationMessage?
    ) {
        // Arrival and click of notifications are only logged, with the whole message serialized to
        // JSON.
        AppLogger.log(TAG, "onNotificationMessageArrived:  msg=${JsonUtil.toJson(msg)}")
        //通知透传消息到达
    }

    override fun onNotificationMessageClicked(
            context: Context?,
            msg: GTNotificationMessage?
    ) {
        AppLogger.log(TAG, "onNotificationMessageClicked:  msg=${JsonUtil.toJson(msg)}")
        //通知透传消息点击事件
    }

    override fun onPopupMessageClicked(
            context: Context?,
            popupMessage: GTPopupMessage?
    ) {
        AppLogger.log(TAG, "onPopupMessageClicked: popupMessage=${JsonUtil.toJson(popupMessage)}")
        // Popup clicks and shows are logged, then handled by super.
        super.onPopupMessageClicked(context, popupMessage)
        //弹窗消息点击事件
    }

    override fun onPopupMessageShow(
            context: Context?,
            popupMessage: GTPopupMessage?
    ) {
        AppLogger.log(TAG, "onPopupMessageShow: popupMessage=${JsonUtil.toJson(popupMessage)}")
        super.onPopupMessageShow(context, popupMessage)
        //弹窗消息展示事件
    }

    override fun onReceiveClientId(context: Context?, clientid: String?) {
        // The process check is only logged; client ids are submitted from any process.
        AppLogger.log(TAG, "onReceiveClientId: clientid=$clientid, isMainProcess:${ProcessUtil.isMainProcess()}")
        // 检查客户端ID是否有效
        if (clientid.isNullOrEmpty()) {
            // A null or empty id is dropped without submission.
            return
        }
        // 在IO协程中处理客户端ID
        scope.launch {
            // Each callback launches its own job. Under SupervisorJob, one failing job does not
            // cancel the scope for later ones.
            sharedHelper.invoke(clientid)
        }
    }

    override fun onReceiveCommandResult(
            context: Context?,
            cmdMessage: GTCmdMessage?
    ) {
        // Command results are only logged.
        AppLogger.log(TAG, "onReceiveCommandResult:  cmdMessage=${JsonUtil.toJson(cmdMessage)}")
        //本次操作结果回执
    }

    override fun onReceiveDeviceToken(
            context: Context?,
            deviceToken: String?
    ) {
        AppLogger.log(TAG, "onReceiveDeviceToken:  deviceToken=$deviceToken")
        // A null token is stored as an empty string instead.
        super.onReceiveDeviceToken(context, deviceToken)
        // 设置推送设备令牌到配置助手
        deviceToken?.let { token ->
            ConfigHelper.setPushDeviceToken(token)
        } ?: run {
            ConfigHelper.setPushDeviceToken("")
        }
    }

    override fun onReceiveMessageData(
            context: Context?,
            msg: GTTransmitMessage
    ) {
        logI("onReceiveMessageData: msg=${JsonUtil.toJson(msg)}", TAG)
        // The payload bytes are decoded as UTF-8 text.
        logI("onReceiveMessageData preload: ${String(msg.payload)}", TAG)
        // 在IO协程中处理消息数据
        scope.launch {
            // If the payload is not valid JSON or parses to null, the job ends and handlePush is
            // never called.
            val data = runCatching {
                Gson().fromJson(String(msg.payload), PushMessageData::class.java)
            }.getOrNull() ?: return@launch
            val processed = processRouteWithSource(data)
            // The payload is rewritten only when a source was added. Re-serializing through Gson
            // replaces the original JSON text with PushMessageData's fields.
            if (processed !== data) {
                msg.payload = Gson().toJson(processed).toByteArray()
            }
            // The handler receives the message, possibly with an updated payload, and this service
            // as its context.
            PushMessageHandlerLambda.handlePush(msg, this@CustomIntentService)
        }
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        // Online state changes are only logged.
        AppLogger.log(TAG, "onReceiveOnlineState:  online=$online")
    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {
        // The service pid is only logged.
        AppLogger.log(TAG, "onReceiveServicePid: pid=$pid")
    }


}
