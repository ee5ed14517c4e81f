package app.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.callelor.moment.common.BaseApplication
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the registered [AppInitTask]s and hands each of them the activity lifecycle (the
 * application registers this object as its lifecycle callbacks), the app's foreground and
 * background switches and the privacy agreement.
 */
object ListenerRegistry : Application.ActivityLifecycleCallbacks {

    private val tasks = CopyOnWriteArrayList<AppInitTask>()

    /** Activities started and not yet stopped; zero means the app is in the background. */
    private var startedCount = 0
    private var wasInForeground = false

    /** Adds the task once and initializes it. */
    fun register(task: AppInitTask) {
        if (tasks.addIfAbsent(task)) {
            task.initialize()
        }
    }

    /** [register] for a task held lazily, as the AliYun wrapper's task (SuspendTaskLambda's last case) passes it. */
    fun register(task: Lazy<AppInitTask>) = register(task.value)

    fun unregister(task: AppInitTask) {
        tasks.remove(task)
    }

    fun isAppInBackground(): Boolean = startedCount == 0

    /** Called once the user agrees to the privacy policy. */
    fun dispatchPrivacyAgreed() {
        tasks.forEach {
            it.onPrivacyAgreed()
            it.onPrivacyAgreementStateChanged()
            it.startSdk()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        tasks.forEach { it.onActivityCreated(activity, savedInstanceState) }
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedCount++ == 0) {
            val isFirstStart = !wasInForeground
            wasInForeground = true
            tasks.forEach {
                it.onAppForeground(isFirstStart)
                it.onAppForeground()
            }
        }
        tasks.forEach { it.onActivityStarted(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        BaseApplication.topActivityRef = WeakReference(activity)
        tasks.forEach { it.onActivityResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        tasks.forEach { it.onActivityPaused(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        tasks.forEach { it.onActivityStopped(activity) }
        if (--startedCount == 0) {
            tasks.forEach { it.onAppBackground() }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        tasks.forEach { it.onActivitySaveInstanceState(activity, outState) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (BaseApplication.topActivityRef?.get() === activity) {
            BaseApplication.topActivityRef = null
        }
        tasks.forEach { it.onActivityDestroyed(activity) }
    }
}
