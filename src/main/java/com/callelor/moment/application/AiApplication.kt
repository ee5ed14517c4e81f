/*
 * Application subclass that selects the lite flavor, extends the base startup task list, and, in
 * the main process only, starts Koin, wires attribution into analytics and prepares the speech
 * engine environment. The flavor is set before the base onCreate, which calls createModules and
 * registers every task.
 */
package com.callelor.moment.application

import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.callelor.moment.common.BaseApplication
import app.analytics2.AppLogHelper
import app.attribution.ApplogAttributionHome
import app.attribution.AttributionManager
import app.attribution.StoryNavigator
import app.banner.UserSettingsInitTask
import app.config2.AppFlavorConfig
import app.configuration.ConfigInitTask
import app.init.BootstrapInitTask
import app.init.ColdStartInitTask
import app.init.FeedRefreshInitTask
import app.init.OneKeyLoginInitTask
import app.init.PermissionReportInitTask
import app.init.PrivacyInitTask
import app.init.TokenRefreshInitTask
import app.init.WebSocketInitTask
import app.config.ConfigManager
import logging.Logger2
import app.logs.LogInitTask
import app.process.ProcessHelper
import app.startup.AppInitTask
import app.threading.ThreadInitTask
import device.DeviceInitTask
import di.allModules
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class AiApplication : BaseApplication() {

    companion object {
        /**
         * Koin logs only at error level, uses this application as its Android context and loads
         * every module in allModules.
         */
        private fun initKoin(application: AiApplication, koin: KoinApplication) {
            koin.androidLogger(Level.ERROR)
            koin.androidContext(application)
            koin.modules(allModules)
        }
    }

    /**
     * The base class's four tasks come first, followed by these fourteen in the order listed, and
     * the base onCreate registers them in that combined order.
     */
    override fun createModules(): List<AppInitTask> {
        return super.createModules() + listOf(
            TokenRefreshInitTask,
            ColdStartInitTask,
            DeviceInitTask,
            WebSocketInitTask,
            ConfigManager,
            PermissionReportInitTask(),
            ConfigInitTask,
            ThreadInitTask,
            BootstrapInitTask.INSTANCE,
            UserSettingsInitTask.INSTANCE,
            FeedRefreshInitTask,
            PrivacyInitTask.INSTANCE,
            LogInitTask,
            OneKeyLoginInitTask,
        )
    }

    override fun onCreate() {
        AppFlavorConfig.setLiteFlavor()
        super.onCreate()
        // Koin starts only after the base onCreate has registered the startup tasks, and never in
        // secondary processes.
        if (ProcessHelper.isMainProcess()) {
            startKoin {
                initKoin(this@AiApplication, this)
            }

            // Initialize attribution
            AttributionManager.initialize(StoryNavigator)
            AppLogHelper.setAttributionProcessor(ApplogAttributionHome.INSTANCE)
            val ret = SpeechEngineGenerator.PrepareEnvironment(applicationContext, this)
            // A failed speech environment preparation is only logged; startup carries on.
            if (!ret) {
                Logger2.logE("initSpeechServices failed", "AsrHelper")
            }
        }
    }
}
