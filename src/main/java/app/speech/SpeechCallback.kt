/*
 * Receives every engine message, decodes the payload to a string and logs it, then forwards only
 * three kinds to the AsrListener: the final result text, the recording volume and error text.
 * Partial results, connection, start and close messages are only logged; any other type is logged
 * once at the top and otherwise ignored.
 */
package app.speech

import com.bytedance.speech.speechengine.SpeechEngine
import com.callelor.moment.thirdparty.asr.SpeechData
import json.GsonHelper
import app.audiocache.UiHelpers
import logging.AppLogger
import logging.Logger2
import util.bytes.getStringOrNull
import util.bytes.toSafeFloat

/**
 * init时会设置到SpeechEngine中
 */

class SpeechCallback(private val listener: AsrListener) : SpeechEngine.SpeechListener {
    override fun onSpeechMessage(type: Int, data: ByteArray?, len: Int) {
        val stdData = data.getStringOrNull()
        Logger2.logI("onSpeechMessage: type:$type,stdData:$stdData", "AsrHelper")
        if (type == 1201) {
            // 部分结果
            UiHelpers.logConcat("Callback: ASR 当前请求的部分结果: data: ", stdData, AppLogger, "AsrHelper")
        } else if (type == 1204) {
            // 最终结果
            AppLogger.logInfo("AsrHelper", "Callback: ASR 当前请求最终结果: data: $stdData")
            // A null parse result, or a missing result or text, gives an empty string, so onResult
            // is still called once per final-result message.
            val gson = GsonHelper.toObj(stdData, SpeechData::class.java)
            val text = gson?.result?.text ?: ""
            listener.onResult(text)
        } else if (type == 1600) {
            // 录音音量
            UiHelpers.logConcat("Callback: 录音音量: data: ", stdData, AppLogger, "AsrHelper")
            // The volume payload is converted to a float with 0f as the fallback.
            listener.onVolume(stdData.toSafeFloat(0f))
        } else if (type == 2301) {
            // 建连成功
            AppLogger.logInfo("AsrHelper", "Callback: 建连成功: data: $stdData")
        } else {
            when (type) {
                1001 -> {
                    // 引擎启动成功
                    AppLogger.logInfo("AsrHelper", "Callback: 引擎启动成功: data: $stdData")
                }

                1002 -> {
                    // 引擎关闭
                    AppLogger.logInfo("AsrHelper", "Callback: 引擎关闭: data: $stdData")
                }

                1003 -> {
                    // 错误信息
                    UiHelpers.logConcatTag("Callback: 错误信息: ", stdData, AppLogger, "AsrHelper")
                    // The raw payload string, possibly null, is passed on;
                    // AsrHelper.mapErrorMessage can turn it into display text.
                    listener.onError(stdData)
                }
            }
        }
    }
}
