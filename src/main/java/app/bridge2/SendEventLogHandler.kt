/*
 * Lets the web page report an analytics event. handle reads the event name and an optional params
 * object, copies each non-null param into an AppLogEventBuilder, starts an asynchronous report,
 * and replies success to JS. Copying the params is guarded, so malformed params never stop the
 * report or the reply.
 */
package app.bridge2

import app.analytics2.AppLogEventBuilder
import app.analytics2.toReportString
import app.response.JsCallback
import logging.AppLogger
import org.json.JSONArray
import org.json.JSONObject
import app.response.JsMessage
import app.response.ResponseHost

/**
 * 事件日志上报处理器
 *
 * 用于前端 JS 调用上报应用内事件日志
 */
class SendEventLogHandler : ResponseHost {
    
    override fun getTag(): String = "sendEventLog"
    
    override fun handle(message: JsMessage, callback: JsCallback) {
        val params = message.params
        
        val eventName = params.optString("eventName")
        // The params object may be absent or not an object; then it is null and the event is
        // reported with no extra params.
        val eventParamsJson = params.optJSONObject("params")
        
        // 使用 AppLogEventBuilder 进行事件拼装和上报
        val eventBuilder = AppLogEventBuilder.create(eventName)
        
        // 批量添加 JSON 参数
        if (eventParamsJson != null) {
            try {
                val keys = eventParamsJson.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = eventParamsJson.opt(key)
                    // Keys whose value is null or JSON null are skipped, so {"a": null} adds
                    // nothing.
                    if (value != null && value != JSONObject.NULL) {
                        // Numbers become strings, so 3.5 is sent as "3.5". Booleans go through
                        // toReportString. Nested objects and arrays are stored unchanged.
                        when (value) {
                            is String -> eventBuilder.params.put(key, value)
                            is Number -> eventBuilder.params.put(key, value.toString())
                            is Boolean -> eventBuilder.params.put(key, value.toReportString())
                            is JSONObject -> eventBuilder.params.put(key, value)
                            is JSONArray -> eventBuilder.params.put(key, value)
                            else -> eventBuilder.params.put(key, value.toString())
                        }
                    }
                }
            } catch (e: Exception) {
                // On failure, any params already added stay on the builder, and the event is still
                // reported below.
                AppLogger.e("AppLogEventBuilder", "批量添加JSON参数失败: ${e.message}")
            }
        }
        
        eventBuilder.reportAsync()
        
        // The reply does not wait for the async report, so JS sees success even if reporting later
        // fails.
        callback.respond(createSuccessResultFrom())
    }
}
