/*
 * Tracks switches between foreground and background through the owner's start and stop callbacks,
 * and reports them as analytics events through AppLogEventBuilder. A start from the background
 * opens a session with a new UUID and start time, reports app_launch with the launch type, cold
 * flag and badge counts, then starts LiveReportLoop on a main-dispatcher scope and posts
 * LoginSuccessEvent. The matching stop cancels that loop, reports app_terminate with the session's
 * elapsed time and posts AppExitEvent. Call setPushLaunch and setMineBadgeCount before the next
 * foreground switch for them to reach its app_launch event.
 */
package app.analytics2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.flow.AppExitEvent
import app.flow.QuateVikSource
import app.flow.LoginSuccessEvent
import com.callelor.moment.common.bean.push.MainRedDotCount
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * 应用生命周期追踪器
 * 负责监听应用前后台切换，并上报相关事件
 */
object AppLifecycleTracker : DefaultLifecycleObserver {
    /**
     * 应用是否在后台
     */
    var isInBackground: Boolean = true
        /**
         * Starts as true, so the very first onStart counts as a switch to the foreground. Only
         * onStart and onStop flip it, which makes a repeated start or stop do nothing.
         */
        private set

    // 应用启动时间
    private var appLaunchTime: Long = 0
    // 是否是冷启动
    private var isColdLaunch: Boolean = true
    // 当前会话ID
    var currentSessionId: String? = null
        /**
         * Stays null until the first foreground switch. It is kept after onStop and replaced on
         * each new foreground switch.
         */
        private set
    // 启动类型
    private var launchType: String = "normal"

    // 我的页铃铛角标数量
    private var mineBadgeCount: MainRedDotCount = MainRedDotCount()

    // 协程作用域
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    // 实时上报任务
    private var liveReportJob: Job? = null

    /**
     * 设置推送启动标志
     */
    fun setPushLaunch() {
        // The next onStart reads this value and then resets it to "normal", so it applies to one
        // launch only.
        launchType = "push"
    }

    /**
     * 设置我的页通知数量
     */
    fun setMineBadgeCount(count: MainRedDotCount) {
        // This count is read only when app_launch is built. Both of its counts are sent as text.
        mineBadgeCount = count
    }

    /**
     * 应用进入前台
     */
    override fun onStart(owner: LifecycleOwner) {
        // 应用从后台切换到前台
        if (isInBackground) {
            isInBackground = false
            AppLogger.info(TAG, "onAppForeground start， launchType : $launchType")
            // 生成新的会话ID
            currentSessionId = UUID.randomUUID().toString()
            // Start point for the duration in onStop. For example, a start at 1000 ms and a stop
            // at 6000 ms report "5000".
            appLaunchTime = System.currentTimeMillis()

            // 上报app_launch事件
            val builder = AppLogEventBuilder.create("app_launch")

            // 上报通用参数
            builder.putString("session_id", currentSessionId ?: "")
            builder.putString("launch_type", launchType)
            // Only the first foreground switch in this object's life is cold, because the flag is
            // cleared right after this report.
            builder.putBoolean("is_cold", isColdLaunch)
            builder.putString("unread_badge_num", mineBadgeCount.mineRedDotCount.toString())
            builder.putString("unread_creator_badge_num", mineBadgeCount.draftUnreadNum.toString())

            // 使用异步方式上报
            builder.reportAsync()

            // 更新冷启动标志
            if (isColdLaunch) {
                isColdLaunch = false
            }

            // 重置启动类型为默认值
            launchType = "normal"

            //实时上报
            liveReportJob?.cancel()
            // Cancels any loop that is still running, so only one app_live loop is active at a
            // time.
            liveReportJob = null
            // The scope uses Dispatchers.Main, but the loop suspends in delay between reports, so
            // it does not hold the main thread.
            liveReportJob = coroutineScope.launch {
                LiveReportLoop.run()
            }

            // 发送登录成功事件
            QuateVikSource.post(LoginSuccessEvent)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    /**
     * 应用进入后台
     */
    override fun onStop(owner: LifecycleOwner) {
        // 应用从前台切换到后台
        if (!isInBackground) {
            isInBackground = true
            //实时上报停止
            liveReportJob?.cancel()
            // Ends the app_live reports for this session before app_terminate is built.
            liveReportJob = null

            // 计算应用运行时长
            val duration = System.currentTimeMillis() - appLaunchTime

            // 上报app_terminate事件
            val builder = AppLogEventBuilder.create("app_terminate")

            // 上报通用参数
            builder.putString("session_id", currentSessionId ?: "")
            // Elapsed milliseconds since the matching onStart, sent as text.
            builder.putString("duration", duration.toString())
            // onStart already reset this to "normal", so it reads "push" only if setPushLaunch was
            // called while the app was in the foreground.
            builder.putString("launch_type", launchType)

            // 使用异步方式上报
            builder.reportAsync()

            // 发送退出应用事件
            QuateVikSource.post(AppExitEvent)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    private const val TAG = "AppLifecycleTracker"
}
