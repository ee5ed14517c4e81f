/*
 * One object serves as the callback for several SDK hooks: writing to Logan, attribution and ALink
 * results, BDConvert event and init outcomes, GYResponse init results, and a parameterless success
 * or string failure. Most handlers only log, and some also forward to app helpers such as
 * AttributionManager, AttributionDataHandler and OneKeyLoginHelper. ALink and attribution data
 * reach AttributionDataHandler only after AppLogHelper.setAttributionProcessor has been called,
 * and data that arrives earlier is logged and dropped. The mode field matters only to onSuccess()
 * and onFailed(String), where mode 4 requests the camera either way.
 */
package app.analytics2

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback
import com.bytedance.applog.alink.IALinkListener
import com.dianping.logan.Logan
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.compose.permission.PermissionUtil
import app.attribution.AttributionDataHandler
import app.attribution.AttributionInfo
import app.attribution.AttributionManager
import app.attribution.AttributionMarker
import app.log.LogTarget
import app.util.ConvertCallback
import app.login3.OneKeyLoginHelper
import json.GsonHelper
import logging.AppLogger
import logging.logD
import org.json.JSONObject

class AppLogCallbacks(
    val mode: Int
) : IALinkListener,
    BDConvertLifecycleCallback,
    LogTarget,
    AttributionMarker,
    ConvertCallback,
    GyCallBack {
    override fun log(
        level: Int,
        tag: String,
        message: String
    ) {
        // Joins tag and message with a colon, so tag "Feed" and message "loaded" are written as
        // "Feed:loaded", and level is passed as Logan's log type.
        Logan.w("$tag:$message", level)
    }

    override fun flush() {
        // Makes Logan write out what it has buffered.
        Logan.f()
    }

    override fun handleAttribution(
        attributionInfo: AttributionInfo?,
        story: BaseStory?
    ) {
        AppLogger.d(
            "ApplogAttributionManager",
            "Attribution data processed:"
        )
        AppLogger.d(
            "ApplogAttributionManager",
            "  - Attribution info: $attributionInfo"
        )
        AppLogger.d(
            "ApplogAttributionManager",
            "  - Story: ${story?.storyId}"
        )
        // Both values are passed on unchanged, nulls included, so this method adds only the log
        // lines.
        AttributionManager.handleAttributionData(
            attributionInfo,
            story
        )
    }

    override fun onStoryDetailFailed(
        storyId: String,
        error: String
    ) {
        AppLogger.e(
            "ApplogAttributionManager",
            "Failed to get story details for ID: $storyId, error: $error"
        )
        // The failure is logged first and then forwarded by name, so the handler gets the same id
        // and error text.
        AttributionManager.handleStoryDetailError(storyId = storyId, error = error)
    }

    /** [onStoryDetailFailed] under the name the story-detail failure (MultiActionSuspendLambda mode 6) reports it by. */
    fun onResult(storyId: String, error: String) = onStoryDetailFailed(storyId, error)

    override fun onALinkData(
        jsonObject: JSONObject?,
        e: Exception?
    ) {
        AppLogger.d(AppLogHelper.TAG, "onALinkData: $jsonObject")
        // An SDK error ends handling here, so nothing is forwarded even when jsonObject is
        // non-null.
        if (e != null) {
            AppLogger.e(
                AppLogHelper.TAG,
                "onAttributionData exception, $e"
            )
            return
        }

        // Only the presence of the processor is checked. The JSON goes to AttributionDataHandler
        // with AttributionManager's callback, not to the processor itself, and with no processor
        // set the data is dropped.
        if (AppLogHelper.attributionProcessor != null) {
            AttributionDataHandler.handleAttributionData(jsonObject, AttributionManager.getAttributionDataCallback())
        }
    }

    override fun onAttributionData(
        jsonObject: JSONObject?,
        e: Exception?
    ) {
        AppLogger.d(AppLogHelper.TAG, "onAttributionData: $jsonObject")

        if (e != null) {
            AppLogger.e(
                AppLogHelper.TAG,
                "onAttributionData exception, $e"
            )
            return
        }

        // Same gate and forwarding as onALinkData, so both sources end in one handler.
        if (AppLogHelper.attributionProcessor != null) {
            AttributionDataHandler.handleAttributionData(jsonObject, AttributionManager.getAttributionDataCallback())
        }
    }

    /**
     * Only logs. The exception is not forwarded, and the log line reuses the onAttributionData
     * label.
     */
    override fun onAttributionFailedCallback(e: Exception?) {
        AppLogger.d(AppLogHelper.TAG, "onAttributionData: $e")
    }

    override fun onEventSendFailure(
        eventName: String,
        reason: Int,
        requestId: String,
        throwable: Throwable?
    ) {
        AppLogger.e(
            "AppConverterInitTask",
            "BDConvert send event fail, eventName: $eventName, reason: $reason, requestId: $requestId, throwable: $throwable"
        )
    }

    override fun onEventSendSuccess(
        eventName: String,
        requestId: String
    ) {
        AppLogger.i(
            "AppConverterInitTask",
            "BDConvert send event success, eventName: $eventName, requestId: $requestId"
        )
    }

    /**
     * A null response still reports a failure, with a null code and message.
     */
    override fun onFailed(response: GYResponse?) {
        logD("init failed : ${GsonHelper.toJson(response)}", "OneKeyLoginHelper")
        OneKeyLoginHelper.reportInit(false, response?.code, response?.msg)
    }

    override fun onInitFailure(
        reason: Int,
        throwable: Throwable?
    ) {
        AppLogger.e(
            "AppConverterInitTask",
            "BDConvert init fail, reason: $reason, throwable: $throwable"
        )
    }

    override fun onInitSuccess() {
        AppLogger.i("AppConverterInitTask", "BDConvert init success")
    }

    override fun onOtherError(
        reason: Int,
        throwable: Throwable?
    ) {
        AppLogger.e(
            "AppConverterInitTask",
            "BDConvert other error, message: $reason, throwable: $throwable"
        )
    }

    override fun onSuccess(response: GYResponse?) {
        logD("init success : ${GsonHelper.toJson(response)}", "OneKeyLoginHelper")
        // Success passes only the code and no message.
        OneKeyLoginHelper.reportInit(true, response?.code)
    }

    override fun onFailed(errMsg: String) {
        // Only mode 4 acts, requesting the camera here just as on success, and errMsg is not used.
        // Other modes do nothing.
        when (mode) {
            4 -> {
                PermissionUtil.requestCamera()
            }
        }
    }

    override fun onSuccess() {
        // Same branch as onFailed(String), so success and failure lead to the same action.
        when (mode) {
            4 -> {
                PermissionUtil.requestCamera()
            }
        }
    }

    private fun reset() {
    }
}
