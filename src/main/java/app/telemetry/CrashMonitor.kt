/*
 * Sets up the crash SDK with the flavor's app ID and token, and routes every crash type to a
 * handler that logs the stack text, type and thread through AppLogger. autoStart(false) leaves
 * monitoring off until start is called. start works only on the instance that init stored, so init
 * must run first. onCrash gives outside callers the same logging path as the registered callback.
 */
package app.telemetry

import app.config2.AppFlavorConfig
import app.config2.getFlavor
import com.apm.insight.CrashType
import com.apm.insight.ExitType
import com.apm.insight.MonitorCrash
import com.callelor.moment.common.BaseApplication
import logging.AppLogger
import logging.DebugSettings

/**
 * Crash监控管理器
 * 负责Crash监控的初始化和配置
 */
object CrashMonitor {

    private const val TAG = "CrashMonitor"
    /**
     * Stays null until init runs, so calling start before init does nothing.
     */
    private var monitorCrash: MonitorCrash? = null

    /**
     * Crash回调实现
     */
    private fun logCrash(type: CrashType, s: String?, thread: Thread?) {
        AppLogger.info(TAG, "stack trace: $s")
        AppLogger.info(TAG, "type: $type")
        AppLogger.info(TAG, "thread: $thread")
        // Flushes so the crash lines just written are not left in a buffer.
        AppLogger.flush()
    }

    /** The crash callback's entry for AppCrashCallback. */
    @JvmStatic
    fun onCrash(type: CrashType, s: String?, thread: Thread?) {
        logCrash(type, s, thread)
    }

    /**
     * 初始化Crash监控
     */
    fun init(context: BaseApplication) {
        // 构造Crash监控配置
        val config = MonitorCrash.Config.app(AppFlavorConfig.getFlavor().aid)
            .token(AppFlavorConfig.getFlavor().token)
            .dynamicParams(CrashDynamicParams())
            .exitType(ExitType.EXCEPTION)
            .enableApmPlusLog(true)
            .autoStart(false)
            .debugMode(DebugSettings.isDebugMode())
            .build()

        // 初始化 Crash 监控
        monitorCrash = MonitorCrash.init(context.applicationContext, config)

        // 注册Crash回调
        monitorCrash?.registerCrashCallback(object : com.apm.insight.ICrashCallback {
            override fun onCrash(type: CrashType, s: String?, thread: Thread?) {
                logCrash(type, s, thread)
            }
        }, CrashType.ALL)
    }

    /**
     * 启动Crash监控
     */
    fun start() {
        monitorCrash?.start()
    }
}
