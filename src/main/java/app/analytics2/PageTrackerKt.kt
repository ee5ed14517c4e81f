/*
 * Ties a PageTracker to the Compose lifecycle: rememberPageTracker keeps one tracker per page name
 * and installs a disposable effect that observes the lifecycle owner. ON_START reports a page view
 * and ON_STOP or ON_DESTROY reports its end, with a shared BooleanRef keeping the two paired. On
 * Android 14 and later, screen captures of the activity are also reported while the page is
 * tracked. PageTrackerDisposable undoes these registrations.
 */
@file:JvmName("PageTrackerKt")

package app.analytics2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.callelor.moment.common.BaseApplication
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun rememberPageTracker(
    pageName: String,
    source: String,
    isDisposableEffect: Boolean = false,
    callback: VisibilityReport? = null,
    sourceBlock: (() -> Any?)? = null
): PageTracker {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    val effectScope = rememberCoroutineScope()
    val applicationScope = BaseApplication.getScope()
    val actualCallback = callback ?: EmptyVisibilityReport()

    // Keyed on pageName only, so a new source on its own keeps the old tracker and its old source.
    val pageTracker = remember(pageName) { PageTracker(pageName, source, actualCallback) }

    // Reruns only when the callback instance changes; while callback stays null, the first empty
    // report stays in place.
    LaunchedEffect(callback) {
        pageTracker.callback = actualCallback
    }
    // Read when a page view is reported, so it sees the caller's latest values.
    SideEffect {
        pageTracker.sourceBlock = sourceBlock
    }

   // A change in any key disposes the old effect, which ends a tracked page, and then registers a
   // new one.
   DisposableEffect(lifecycleOwner, pageTracker, context) {
    createPageEffect(
        owner = lifecycleOwner,
        context = context,
        tracker = pageTracker,
        isEffect = isDisposableEffect,
        effectScope = effectScope,
        applicationScope = applicationScope,
        this
    )
}
    return pageTracker
}

private fun createPageEffect(
    owner: LifecycleOwner,
    context: Context,
    tracker: PageTracker,
    isEffect: Boolean,
    effectScope: CoroutineScope,
    applicationScope: CoroutineScope,
    effectApi: DisposableEffectScope
): DisposableEffectResult {
    // Shared by the observer and the disposable so both agree on whether an end is still owed.
    val isTracking = Ref.BooleanRef()
    val lifecycle = owner.lifecycle
    val activity = context.findActivity()
    // Built only on Android 14 and later when an activity is found; otherwise no capture reports
    // are made.
    val screenCaptureCallback: Activity.ScreenCaptureCallback? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && activity != null) {
        Activity.ScreenCaptureCallback { reportScreenCapture(tracker) }
    } else {
        null
    }
    val observer = LifecycleEventObserver { lifecycleOwner, event ->  handleLifecycleEvent(
        isTracking = isTracking,
        isEffect = isEffect,
        effectScope = effectScope,
        tracker = tracker,
        applicationScope = applicationScope,
        owner = lifecycleOwner,
        event = event
    )
  }
    // A lifecycle that has already started replays ON_START to a new observer, so the page view is
    // reported right away.
    lifecycle.addObserver(observer)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && screenCaptureCallback != null && activity != null) {
        activity.registerScreenCaptureCallback(ContextCompat.getMainExecutor(activity), screenCaptureCallback)
    }

    return PageTrackerDisposable(
        lifecycle = lifecycle,
        observer = observer,
        isTracking = isTracking,
        isEffect = isEffect,
        applicationScope = applicationScope,
        tracker = tracker,
        screenCaptureCallback = screenCaptureCallback,
        activity = activity
    )
}

/**
 * Walks the ContextWrapper chain to its Activity; a wrapper that wraps itself, or a plain Context
 * that is not a wrapper, yields null, which stops the loop.
 */
private fun Context.findActivity(): Activity? {
    var context: Context = this
    while (context !is Activity) {
        if (context is ContextWrapper) {
            if (context.baseContext == context) {
                return null
            }
            context = context.baseContext
        } else {
            return null
        }
    }
    return context
}

private fun handleLifecycleEvent(
    isTracking: Ref.BooleanRef,
    isEffect: Boolean,
    effectScope: CoroutineScope,
    tracker: PageTracker,
    applicationScope: CoroutineScope,
    owner: LifecycleOwner,
    event: Lifecycle.Event
) {
    when (event) {
        Lifecycle.Event.ON_START -> {
            if (!isTracking.element) {
                // In effect mode the view runs in the composition scope, while the end below runs
                // in the application scope so that it outlives disposal.
                if (isEffect) {
                    effectScope.launch {
                        tracker.trackPageView()
                    }
                } else {
                    tracker.trackPageView()
                }
                // Set at once, before a launched view runs, so a second ON_START in between is
                // skipped.
                isTracking.element = true
            }
        }
        Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY -> {
            if (isTracking.element) {
                if (isEffect) {
                    applicationScope.launch {
                        tracker.trackPageEnd()
                    }
                } else {
                    tracker.trackPageEnd()
                }
                isTracking.element = false
            }
        }
        else -> {}
    }
}

/**
 * Called on the main executor for each capture; nothing is sent unless a page view is active, and
 * the callback's onScreenCaptured params are added to the event.
 */
fun reportScreenCapture(tracker: PageTracker) {
    if (!tracker.isTracking) {
        return
    }
    val params = tracker.callback.onScreenCaptured()
    val builder = AppLogEventBuilder.EventBuilderFactory.create("screen_shot")
    builder.putString("current_page", tracker.pageName)
    builder.putAll(params)
    builder.reportAsync()
}

/** [PageTracker.trackPageClick] with the click name under the name the QR code's long press reports it by. */
fun PageTracker.trackPageClick(elementId: String, params: Map<String, Any?> = emptyMap()) = trackPageClick(clickName = elementId, params = params)
