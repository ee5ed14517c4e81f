/*
 * Reports push lifecycle events (arrival, display, click, dismissal) to analytics, and for some of
 * them sends feedback through the push SDK's PushManager. Each analytics event is built with
 * AppLogEventBuilder from PushMessage and PushMessageData fields, then sent with reportAsync. SDK
 * feedback goes out only while pushProxy is non-null. PushLogBridge sets pushProxy when it
 * initializes, so that object must be touched before any feedback is sent.
 */
package push

import app.analytics2.AppLogEventBuilder
import android.content.Intent
import com.igexin.sdk.PushManager
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.common.bean.push.PushMessageData
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.UUID
import logging.Logger2

object PushStatsReporter {

    private const val KEY_GT_TASK = "gttask"
    private const val KEY_GT_ACTION = "gtaction"

    /**
     * Only its null-ness is read in this object; it acts as the switch for SDK feedback.
     */
    private var pushProxy: PushProxy? = null

    fun setPushProxy(proxy: PushLogBridge) {
        pushProxy = proxy
    }

    fun reportDismiss(message: PushMessage, dismissType: String){
        // Messages without PushMessageData produce no dismiss event at all.
        val pushMessageData = message.pushMessageData ?: return
        val event = AppLogEventBuilder.create("push_dismiss")
        event.putString("dismiss_type", dismissType)
        event.putString("push_type", pushMessageData.label)
        event.putString("push_id", message.messageId)
        event.putString("push_position", "in_app")
        event.putString("target_user_id", pushMessageData.targetUserId)
        event.putString("is_aggregate", "0")
        event.putString("story_id", pushMessageData.storyId)
        event.putString("project_id", pushMessageData.projectId)
        // A null isBlurImage is reported as false.
        event.putBoolean("is_covered", pushMessageData.isBlurImage == true)
        event.reportAsync()
    }

    // 透传 intent 的统计代码
    fun handlePushIntent(intent: Intent) {
        // Either extra may be absent. A missing action skips feedback below, while a missing task
        // id is still concatenated into the key as the text null.
        val taskId = intent.getStringExtra(KEY_GT_TASK)
        val msgId = intent.getStringExtra(KEY_GT_ACTION)
        if (pushProxy != null) {
            try {
                val cid = PushManager.getInstance().getClientid(BaseApplication.instance)
                // The random UUID makes the key differ on every call, so repeated intents for the
                // same task get distinct signatures.
                var key = taskId + cid + UUID.randomUUID().toString().replace("-".toRegex(), "")
                val digest = MessageDigest.getInstance("MD5")
                    .digest(key.toByteArray(StandardCharsets.UTF_8))
                // Renders the 16-byte digest as unsigned hex. BigInteger drops leading zeros, so
                // the result can be shorter than 32 characters.
                val signature = BigInteger(1, digest).toString(16)
                // A non-numeric action makes toInt throw NumberFormatException. The catch below
                // logs it, and no feedback is sent.
                if (msgId != null) {
                    PushManager.getInstance()
                        .sendFeedbackMessage(
                            BaseApplication.instance,
                            taskId, signature,
                            msgId.toInt()
                        )
                }

            } catch (e: Exception) {
                Logger2.getLogWTF(e)
            }
        }
    }

    /**
     * Unlike the other reports, this takes PushMessageData directly plus a separate task id, which
     * becomes push_id. It sends no SDK feedback.
     */
    fun reportArrive(taskId: String?, message: PushMessageData) {
        val event = AppLogEventBuilder.create("push_arrive_check")
        event.putString("push_type", message.label)
        event.putString("push_id", taskId)
        event.putString("push_position", "in_app")
        event.putString("target_user_id", message.targetUserId)
        event.putString("story_id", message.storyId)
        event.putString("project_id", message.projectId)
        event.reportAsync()
    }

    fun reportClick(message: PushMessage) {
        val taskId = message.taskId
        val messageId = message.messageId

        // The analytics event and the SDK feedback are independent. A message with no data still
        // sends feedback with action code 60002 when the proxy is set.
        val pushMessageData = message.pushMessageData
        if (pushMessageData != null) {
            val event = AppLogEventBuilder.create("push_click")
            event.putBoolean("is_covered", pushMessageData.isBlurImage == true)
            event.putString("push_type", pushMessageData.label)
            event.putString("push_id", message.messageId)
            event.putString("push_position", "in_app")
            event.putString("target_user_id", pushMessageData.targetUserId)
            event.putString("story_id", pushMessageData.storyId)
            event.putString("is_aggregate", "0")
            event.putString("project_id", pushMessageData.projectId)
            event.reportAsync()
        }
        if (pushProxy != null) {
            PushManager.getInstance()
                .sendFeedbackMessage(
                    BaseApplication.instance,
                    taskId, messageId, 60002
                )
        }
    }

    /**
     * Mirrors reportClick field for field, differing only in the event name push_show and the
     * feedback action code 60001.
     */
    fun reportShow(message: PushMessage) {
        val taskId = message.taskId
        val messageId = message.messageId

        val pushMessageData = message.pushMessageData
        if (pushMessageData != null) {
            val event = AppLogEventBuilder.create("push_show")
            event.putBoolean("is_covered", pushMessageData.isBlurImage == true)
            event.putString("push_type", pushMessageData.label)
            event.putString("push_id", message.messageId)
            event.putString("push_position", "in_app")
            event.putString("target_user_id", pushMessageData.targetUserId)
            event.putString("story_id", pushMessageData.storyId)
            event.putString("is_aggregate", "0")
            event.putString("project_id", pushMessageData.projectId)
            event.reportAsync()
        }
        if (pushProxy != null) {
            PushManager.getInstance().sendFeedbackMessage(
                BaseApplication.instance,
                taskId,
                messageId,
                60001
            )
        }
    }
}
