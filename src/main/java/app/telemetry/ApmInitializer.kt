package app.telemetry

import app.config2.AppFlavorConfig
import app.config2.getFlavor
import com.bytedance.apm.insight.ApmInsight
import com.bytedance.apm.insight.ApmInsightInitConfig
import logging.DebugSettings
import logging.Logger2
import okhttp3.OkHttpClient

/**
 * APMInsight 初始化工具类
 * 封装 APMPlus SDK 的初始化逻辑
 */
object ApmInitializer {

    /**
     * 创建带有APMPlus拦截器的OkHttpClient
     */
    fun createClient(builder: OkHttpClient.Builder): OkHttpClient {
        // Any Throwable from the instrumentation wrapper, including a missing SDK class, falls
        // back to a plain client, so requests still work without monitoring.
        try {
            // 使用APMPlus的OkHttpClient包装器
            val client = com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation.build(builder)
            // A null result from the wrapper also falls back to a plain client built from the same
            // builder.
            return client ?: OkHttpClient(builder)
        } catch (e: Throwable) {
            Logger2.getLogWTF(e)
            // 如果APMPlus包装失败，返回普通的OkHttpClient
            return OkHttpClient(builder)
        }
    }

    /**
     * 初始化APMInsight监控SDK
     * 仅开启网络监控，其余监控项均关闭
     */
    fun initApmInsight() {
        // 构建APMPlus初始化配置
        val configBuilder = ApmInsightInitConfig.builder()
        // The aid and token come from the current flavor, the same values CrashMonitor uses.
        configBuilder.aid(AppFlavorConfig.getFlavor().aid)
        configBuilder.token(AppFlavorConfig.getFlavor().token)
        configBuilder.blockDetect(false) // 关闭卡顿检测
        configBuilder.seriousBlockDetect(false) // 关闭卡死检测
        configBuilder.fpsMonitor(false) // 关闭FPS监控
        configBuilder.enableHybridMonitor(false) // 关闭混合栈监控
        configBuilder.memoryMonitor(false) // 关闭内存监控
        configBuilder.batteryMonitor(false) // 关闭电池监控
        configBuilder.cpuMonitor(false) // 关闭CPU监控
        configBuilder.diskMonitor(false) // 关闭磁盘监控
        configBuilder.trafficMonitor(false) // 关闭流量监控
        configBuilder.operateMonitor(false) // 关闭操作监控
        configBuilder.startMonitor(false) // 关闭启动监控
        configBuilder.pageMonitor(false) // 关闭页面监控
        configBuilder.netMonitor(true) // 启用网络监控，上报接口级别的性能数据
        configBuilder.debugMode(DebugSettings.isDebugMode()) // 调试模式根据DEBUG状态决定
        configBuilder.enableLogRecovery(false) // 关闭日志恢复
        configBuilder.enableAPMPlusLocalLog(false) // 关闭APMPlus本地日志
        configBuilder.setDynamicParams(AppLogDynamicParams()) // 传递AppLog参数

        // 初始化APMPlus并启动监控
        ApmInsight.getInstance().start(configBuilder.build())
    }
}

/** A client built from [builder], under the constructor form the APM wrapper's fallback uses. */
private fun OkHttpClient(builder: OkHttpClient.Builder): OkHttpClient = builder.build()
