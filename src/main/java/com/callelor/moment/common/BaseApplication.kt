/*
 * Base application that holds a process-wide singleton, an application coroutine scope and a weak
 * reference to the top activity, and runs main-process startup. onCreate assigns the singleton,
 * then, in the main process only, initialises MMKV, installs a prebuilt image loader, sets up
 * notifications, attaches the lifecycle tracker and registers each task from createModules with
 * ListenerRegistry, which also receives activity callbacks. Returned resources have their font
 * scale pinned to 1.
 */
package com.callelor.moment.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import androidx.lifecycle.ProcessLifecycleOwner
import app.analytics2.AppLifecycleTracker
import app.analytics3.AppLogInitializer
import app.context.ImageLoaderFactory
import app.error.ErrorInitializer
import app.logupload.AppLogInitializer as LogUploadInitializer
import app.process.ProcessHelper
import app.startup.AppInitTask
import app.startup.ListenerRegistry
import coil3.SingletonImageLoader
import com.callelor.moment.common.push.notification.NotificationManager
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import lifecycle.ModuleInitializer
import java.lang.ref.WeakReference
import util.bytes.ByteCache

abstract class BaseApplication : Application() {

    companion object {
        // Singleton instance
        @get:JvmName("instanceField")
        lateinit var instance: BaseApplication

        /**
         * getInstance, appContext, getContext and getScope all read the lateinit instance, so
         * calling them before onCreate throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun getInstance(): BaseApplication = instance

        val appContext: Context
            get() = instance.applicationContext

        fun getContext(): Context = appContext

        fun getScope(): CoroutineScope = instance.applicationScope

        // Holds a WeakReference to the currently visible Activity
        var topActivityRef: WeakReference<Activity>? = null

        /**
         * Returns null when no reference was stored or the activity has been garbage collected.
         */
        fun getTopActivity(): Activity? {
            return topActivityRef?.get()
        }

        @get:JvmName("topActivityOf")
        val topActivity: Activity?
            get() = getTopActivity()

        /**
         * Milliseconds of elapsedRealtime at main-process creation; stays 0 in other processes.
         */
        private var applicationCreateTime: Long = 0L
    }

    /**
     * Created on first access; SupervisorJob keeps one failing child from cancelling the others,
     * and work runs on the main thread until onTerminate cancels the scope.
     */
    val applicationScope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    /** [applicationScope] under the name the audio cache's downloads launch in. */
    val appScope: CoroutineScope get() = applicationScope

    /** [applicationScope] under the name the audio player's progress updates launch in. */
    @JvmName("applicationScopeOf")
    fun getApplicationScope(): CoroutineScope = applicationScope

    open fun createModules(): List<AppInitTask> {
        return listOf(
            AppLogInitializer, ModuleInitializer(), LogUploadInitializer(),
            ErrorInitializer,
        )
    }

    /**
     * Example: with a system font scale of 1.3, the configuration is changed in place to 1.0,
     * scaledDensity is reset to density times 1, and resources from a new configuration context
     * are returned; at 1.0 the original resources come back untouched.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        val displayMetrics = resources.displayMetrics

        // Skip updating resources if font scale is already 1.0
        if (configuration.fontScale == 1.0f) {
            return resources
        }

        // Reset font scale to fixed 1.0 ratio
        configuration.fontScale = 1f
        // Create new resources configuration
        val updatedResources = createConfigurationContext(configuration).resources
        // Reset screen density ratio
        displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale
        return updatedResources
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the process check, so the singleton exists in every process while the
        // rest of the setup runs only in the main one.
        instance = this

        if (ProcessHelper.isMainProcess()) {

            // 记录 Application 创建时间（毫秒）
            applicationCreateTime = SystemClock.elapsedRealtime()

            MMKV.initialize(applicationContext)

            val imageLoader = ImageLoaderFactory.createImageLoader(applicationContext)
            // The lambda hands back the loader built just above rather than building one lazily.
            SingletonImageLoader.setSafe { imageLoader }

            NotificationManager.initialize(applicationContext)

            // Register process lifecycle observer for Analytics
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleTracker)

            createModules().forEach {
                ListenerRegistry.register(it)
            }

            // Track activity lifecycle
            registerActivityLifecycleCallbacks(ListenerRegistry)
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        applicationScope.cancel()
        ByteCache.clearThreadLocalCache()
    }
}
