/*
 * Undoes one page effect when it leaves composition: it stops the lifecycle observer, ends the
 * page if it is still tracked and unregisters screen capture reports.
 */
package app.analytics2

import android.app.Activity
import android.os.Build
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PageTrackerDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val isTracking: Ref.BooleanRef,
    private val isEffect: Boolean,
    private val applicationScope: CoroutineScope,
    private val tracker: PageTracker,
    private val screenCaptureCallback: Activity.ScreenCaptureCallback?,
    private val activity: Activity?
) : DisposableEffectResult {

   override fun dispose() {
    // Removed first so that no later stop event ends the page a second time.
    lifecycle.removeObserver(observer)
    if (isTracking.element) {
        if (isEffect) {
            // The application scope outlives the composition, whose scope is cancelled on dispose,
            // so the end report still runs.
            applicationScope.launch {
                tracker.trackPageEnd()
            }
        } else {
            tracker.trackPageEnd()
        }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        val callback = screenCaptureCallback
        if (callback != null) {
            activity?.unregisterScreenCaptureCallback(callback)
        }
    }
}
}
