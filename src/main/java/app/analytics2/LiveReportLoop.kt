/*
 * Reports an app_live event with the current session ID and background flag every 5 seconds until
 * its coroutine is cancelled. AppLifecycleTracker starts it on foreground and cancels it on
 * background.
 */
package app.analytics2

import kotlinx.coroutines.delay

/**
 * @description: 应用实时上报循环
 */
object LiveReportLoop {
    /**
     * 启动实时上报循环
     */
    suspend fun run() {
        while (true) {
            // 定期上报应用存活状态
            val builder = AppLogEventBuilder.create("app_live")

            // 上报通用参数
            builder.putString("session_id", AppLifecycleTracker.currentSessionId ?: "")
            builder.putString("is_background", AppLifecycleTracker.isInBackground.toString())

            // 异步上报
            builder.reportAsync()

            // 休眠5秒
            delay(5000)
        }
    }
}
