/*
 * Orders the monitoring SDKs' startup around privacy consent, as an AppInitTask. initialize sets
 * up crash monitoring, APM and VLog. It starts crash monitoring at once only if consent was
 * already given. Otherwise onPrivacyAgreed starts it later, together with the network-only APM
 * configuration. Each created activity runs initApmInsight again while consent holds, and the
 * remaining activity callbacks forward to UiHelpers.
 */
package lifecycle

import android.app.Activity
import android.os.Bundle
import app.audiocache.UiHelpers
import app.telemetry.ApmInitializer
import app.telemetry.CrashMonitor
import com.apm.insight.log.VLog
import com.bytedance.apm.insight.ApmInsight
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.utils.helper.ConfigHelper
import app.startup.AppInitTask

/**
 * 应用初始化管理类
 * 负责管理应用的初始化流程
 */
class ModuleInitializer : AppInitTask {

    /**
     * 同意隐私协议后调用
     */
    override fun onPrivacyAgreed() {
        // 启动Crash监控
        CrashMonitor.start()
        // 初始化APMInsight
        ApmInitializer.initApmInsight()
    }

    /**
     * Settings, resume and background changes need no action from this task.
     */
    override fun onSettingsChanged(isChange: Boolean, isRefresh: Boolean) {}

    override fun onResumeCheck() {}

    override fun onBackgroundChanged(isSwitchBackground: Boolean) {}

    /**
     * 初始化
     */
    override fun initialize() {
        // This application instance is passed to CrashMonitor.init. The later calls fetch the
        // instance again.
        val context = BaseApplication.getInstance()
        // 初始化Crash监控
        CrashMonitor.init(context)
        // 初始化APMInsight
        ApmInsight.getInstance().init(BaseApplication.getInstance())
        // 初始化VLog
        VLog.init(BaseApplication.getInstance(), 20)
        // 如果已同意隐私协议，启动Crash监控
        if (ConfigHelper.isPrivacyAgreement()) {
            // CrashMonitor.init ran just above, so start has an instance to act on. Without
            // consent, monitoring stays off until onPrivacyAgreed.
            CrashMonitor.start()
        }
    }

    /**
     * Activity 生命周期回调
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // This is checked on every created activity, so initApmInsight runs once per activity
        // creation after consent.
        if (ConfigHelper.isPrivacyAgreement()) {
            // 初始化APMInsight
            ApmInitializer.initApmInsight()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // These callbacks only forward to UiHelpers.
        UiHelpers.validateActivityStart(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        UiHelpers.validateActivityResume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        UiHelpers.validateActivityPause(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        UiHelpers.validateActivityStop(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        UiHelpers.validateActivitySaveState(activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        UiHelpers.validateActivityDestroy(activity)
    }
}
