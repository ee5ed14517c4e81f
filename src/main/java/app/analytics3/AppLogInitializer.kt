/*
 * Configures and initializes the AppLog analytics SDK as a startup task, choosing its channel from
 * the resolved server environment and starting it only when privacy consent is already recorded.
 * initialize builds the InitConfig, registers the link listener, runs AppLog.init, sets common
 * parameters and adds the data observer, in that order. startSdk overrides an AppInitTask member,
 * so it can be reached apart from initialize. Activity lifecycle callbacks are passed straight to
 * UiHelpers, and the foreground, user and terminate hooks do nothing.
 */
package app.analytics3

import android.app.Activity
import android.os.Bundle
import app.startup.AppInitTask
import app.audiocache.UiHelpers
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.utils.helper.ConfigHelper
import app.config2.AppFlavorConfig
import app.config2.ServerConfig
import app.config2.ServerEnv
import logging.DebugSettings
import app.analytics2.AppLogCallbacks
import app.analytics2.AppLogDataObserver
import app.analytics2.AppLogHelper

object AppLogInitializer : AppInitTask {
    override fun onForegroundChanged(isForeground: Boolean, isFirstTime: Boolean) {}

    override fun onUserChanged(isLoggedIn: Boolean) {}

    override fun onTerminate() {}

    override fun initialize() {
        val appContext = BaseApplication.getInstance()

        // 根据当前服务器环境确定 AppLog 上报环境：Online → Release，其余 → Develop
        val serverType = ServerConfig.getCurrentServerType()
        // The raw server type goes through resolve before the comparison, so only a value that
        // resolves to ONLINE selects the Release channel, and every other ServerEnv selects
        // Develop.
        val resolvedServerType = ServerConfig.serverTypeSetting.resolve(serverType)
        val isProdEnv = resolvedServerType == ServerEnv.ONLINE

        val initConfig = InitConfig(AppFlavorConfig.flavor.appId, if (isProdEnv) "Release" else "Develop")

        // 上报地址配置
        val uriConfig = UriConfig.createByDomain("https://gator.volces.com", null)
        uriConfig.setAbUri("https://tab.volces.com/service/2/abtest_config/")
        initConfig.setUriConfig(uriConfig)

        initConfig.setAbEnable(true)        // 启用 AB 实验
        initConfig.setAutoStart(false)      // 协议未同意前不自动启动
        initConfig.setLogEnable(DebugSettings.isLogEnabled())    // 控制台日志开关
        initConfig.enableDeferredALink()    // 开启后，可获取AppLink传递数据
        AppLog.setEncryptAndCompress(true)
        AppLog.setClipboardEnabled(true)

        // ALink 回调
        AppLog.setALinkListener(AppLogCallbacks(0))

        // The SDK is initialized whether or not consent exists; only the later AppLog.start call
        // is gated on the privacy agreement.
        AppLog.init(appContext, initConfig)

        // Common parameters are set here and again in startSdk, so a start that happens later uses
        // the values current at that moment.
        AppLogHelper.initCommonParams()

        /** 数据分发回调 */
        AppLog.addDataObserver(AppLogDataObserver())

        // 如果用户已同意隐私政策，立即初始化公共参数并启动 SDK
        if (ConfigHelper.isPrivacyAgreement()) {
            startSdk()
        }
    }

    override fun startSdk() {
        // Common parameters are set again right before start, so they are current even when
        // startSdk runs well after initialize, for example once the user accepts the privacy
        // policy.
        AppLogHelper.initCommonParams()
        AppLog.start()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Each lifecycle override calls the UiHelpers method of the same name with the same
        // arguments and adds nothing of its own.
        UiHelpers.onActivityCreated(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        UiHelpers.onActivityDestroyed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        UiHelpers.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        UiHelpers.onActivityResumed(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        UiHelpers.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityStarted(activity: Activity) {
        UiHelpers.onActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        UiHelpers.onActivityStopped(activity)
    }
}
