/*
 * Wraps one speech recognition engine: initEngine creates and configures it, registers a
 * SpeechCallback that forwards results to an AsrListener, and keeps it in engine only when
 * initialisation succeeds. restartEngine, finishTalking and stopEngine send directives through
 * engine with a safe call, so before a successful initEngine they send nothing and log null. The
 * companion prepares the SDK environment and turns raw engine error text into user-facing strings.
 * restartEngine is the only method here that sends the start directive.
 */
package app.speech

import ltyb.UserSession
import android.app.Application
import app.deeplink.FileUtils
import com.bytedance.speech.speechengine.SpeechEngine
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.utils.DeviceIdUtil
import com.callelor.moment.thirdparty.StringResources
import storage.FileStorageHelper
import logging.Logger2
import res.ResUtil
import util.bytes.DebugConfig

class AsrHelper {
    /**
     * Null until initEngine succeeds, and set back to null when initialisation fails.
     */
    var engine: SpeechEngine? = null

    companion object {
        /** 初始化语音服务 */
        @JvmStatic
        fun initSpeechServices(application: Application) {
            // A false result is only logged; nothing here prevents later engine creation.
            val ok = SpeechEngineGenerator.PrepareEnvironment(application.applicationContext, application)
            if (!ok) {
                Logger2.logE("initSpeechServices failed", "AsrHelper")
            }
        }

        /** 将引擎返回的错误信息转换为提示文案 */
        fun mapErrorMessage(error: String?): String {
            // Null, empty or whitespace-only text maps straight to the generic recognition-failure
            // string.
            if (error.isNullOrBlank()) {
                return ResUtil.getString(StringResources.thirdparty_asr_recognize_failed)
            }
            // Any exception while matching also ends in the generic recognition-failure text.
            try {
                val errorString = error.trim()
                // Checks are case-sensitive substring matches in this order, so
                // "net::ERR_TIMED_OUT" hits the timeout text on the third branch, while "Timeout"
                // matches nothing and gets the generic failure text.
                return when {
                    errorString.contains("ERR_NAME_NOT_RESOLVED") -> ResUtil.getString(StringResources.thirdparty_asr_network_error)
                    errorString.contains("ERR_CONNECTION_REFUSED") -> ResUtil.getString(StringResources.thirdparty_asr_network_error)
                    errorString.contains("ERR_TIMED_OUT") -> ResUtil.getString(StringResources.thirdparty_asr_network_timeout)
                    errorString.contains("timeout") -> ResUtil.getString(StringResources.thirdparty_asr_network_timeout)
                    errorString.contains("ERR_INTERNET_DISCONNECTED") -> ResUtil.getString(StringResources.thirdparty_asr_network_disconnected)
                    errorString.isNotBlank() -> ResUtil.getString(StringResources.thirdparty_asr_recognize_failed)
                    else -> ResUtil.getString(StringResources.thirdparty_asr_recognize_failed)
                }
            } catch (e: Exception) {
                ResUtil.getString(StringResources.thirdparty_asr_recognize_failed)
            }
            return ResUtil.getString(StringResources.thirdparty_asr_recognize_failed)
        }
    }


    /** 初始化引擎 */
    fun initEngine(config: AsrConfig = AsrConfig(), listener: AsrListener) {
        val speechEngine: SpeechEngine = SpeechEngineGenerator.getInstance()
        speechEngine.createEngine()
        //设置引擎名称
        speechEngine.setOptionString("engine_name", "asr")
        //设置UID信息
        speechEngine.setOptionString("uid", UserSession.uid)
        speechEngine.setOptionString("device_id", DeviceIdUtil.getDeviceId())

        //设置LOG信息
        if (DebugConfig.isDebug()) {
            // Debug builds log at TRACE and also get a debug output directory; other builds log
            // only at WARN.
            speechEngine.setOptionString("log_level", "TRACE")
        } else {
            speechEngine.setOptionString("log_level", "WARN")
        }
        if (DebugConfig.isDebug()) {
            val FilePathDebug = FileUtils.isMkdirs(
                FileStorageHelper.getStoragePath("speech_debug", false))
            speechEngine.setOptionString("debug_path", FilePathDebug)
        }

        // The service endpoint, credentials and resource id are fixed here rather than read from
        // configuration.
        speechEngine.setOptionString("asr_address", "wss://openspeech.bytedance.com")
        speechEngine.setOptionString("asr_uri", "/api/v3/sauc/bigmodel_nostream")
        speechEngine.setOptionString("appid", "YOUR_APP_ID")
        speechEngine.setOptionString("token", "Bearer;YOUR_ACCESS_TOKEN")
        speechEngine.setOptionString("resource_id", "volc.bigasr.sauc.duration")
        speechEngine.setOptionInt("protocol_type", 1)
        speechEngine.setOptionInt("asr_conn_timeout", 12000)
        speechEngine.setOptionInt("asr_recv_timeout", 8000)
        speechEngine.setOptionInt(
            "asr_max_retry_times", 0)

        //设置数据源信息
        speechEngine.setOptionString(
            "recorder_data_source_type", "Recorder")
        //设置音量回调使能
        speechEngine.setOptionBoolean("enable_get_volume", true)
        //设置VAD最大说话时长（-1 表示不限制）
        speechEngine.setOptionInt(
            "vad_max_speech_duration", -1)
        //设置ASR DDC使能
        speechEngine.setOptionBoolean("asr_enable_ddc", true)
        //设置ASR是否显示NLU标点
        speechEngine.setOptionBoolean("asr_show_nlu_punctuation", true)
        //设置ASR是否禁用句尾标点
        speechEngine.setOptionBoolean("asr_disable_end_punc", false)
        //设置ASR是否自动停止
        speechEngine.setOptionBoolean("asr_auto_stop", false)
        //设置ASR结果回调类型
        speechEngine.setOptionString("asr_result_type", "single")
        //设置 context 引用
        speechEngine.setContext(BaseApplication.getInstance().applicationContext)
        // The engine is stored before init and cleared again when initEngine returns non-zero, so
        // the directive methods only reach an engine that initialised.
        this.engine = speechEngine
        //初始化引擎
        val ret: Int = speechEngine.initEngine()
        // Non-zero is logged, the engine is dropped and the listener is told through onError; the
        // listener is then not attached.
        if (ret != 0) {
            Logger2.logE("Init Engine Failed: $ret", "AsrHelper")
            this.engine = null
            // The null argument carries no engine text; mapErrorMessage maps null to the generic
            // failure string.
            listener.onError(null)
            return
        }
        //设置引擎消息回调
        speechEngine.setListener(SpeechCallback(listener))
    }

    /**
     * Sends only the stop directive; engine is not cleared, so later directive calls still reach
     * the same instance.
     */
    fun stopEngine() {
        //调用引擎执行对应操作:结束引擎
        val stop = this.engine?.sendDirective(1001, "")
        Logger2.logD("DIRECTIVE_STOP_ENGINE:$stop", "AsrHelper")
    }

    fun restartEngine() {
        //同步停止引擎后重新启动
        val resultStop = this.engine?.sendDirective(2001, "")
        if (this.engine == null) return
        Logger2.logD("DIRECTIVE_SYNC_STOP_ENGINE:$resultStop", "AsrHelper")
        //开始识别
        val teStart = this.engine?.sendDirective(1000, "")
        Logger2.logD("DIRECTIVE_START_ENGINE:$teStart", "AsrHelper")
    }

    /**
     * Sends only the finish-talking directive; engine is neither stopped nor cleared.
     */
    fun finishTalking() {
        //调用引擎执行对应操作:结束说话
        val finish = this.engine?.sendDirective(1100, "")
        Logger2.logD("DIRECTIVE_FINISH_TALKING:$finish", "AsrHelper")
    }

}
