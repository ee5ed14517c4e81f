/*
 * Builds the app's main screen: MainScreen creates a view model, wraps the content in the
 * navigator provider and, once the navigator is ready, gives the view model its back stack manager
 * together with a rule for which keys to keep. mainContent collects many state flows and draws the
 * navigation host and bottom bar, followed by dialogs, overlays and banners that appear whenever
 * their flow holds a non-null or non-empty value. Resume, pause and destroy events call view model
 * extensions that reload counts, restart generation polling or clear background callbacks. The
 * update dialogs clear the optional update data in short-lived coroutines on the main dispatcher.
 */
package app.delegates

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope
import backgroundsync.BackgroundSyncHandler
import backgroundtask.BackgroundTaskHandler
import app.home2.AnimatedBottomNavigationBar
import app.action.CreatorRecoverDialog
import nlr.DailyRewardDialog
import app.common.adapters.GlobalDialogs
import ui.dialog.GlobalDialogManager
import app.publish.policy.AppBootstrapper
import app.publish.policy.GlobalDialogObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import androidx.lifecycle.LifecycleOwner
import app.ui.MonitorLifecycle
import logging.AppLogger
import app.main.MainViewModel
import app.main.MainViewModels
import app.moment.tasks.SuspendTaskLambda
import navigation.ZendaRioKey
import navigation.AppNavigator
import navigation.AppNavigatorProvider
import navigation.LocalAppNavigator
import navigation.MainTabChecker
import navigation.NavDisplayHost
import androidx.navigation3.runtime.NavKey
import overlay.GlobalOverlay
import app.publish.PublishStoryShareDialog
import app.publish.PublishStoryShareDialogState
import app.functions2.NavigationTracker
import upgrade.AppStoreLauncher
import upgrade.AppUpdateChecker
import upgrade.ForceUpdateDialog
import upgrade.OptionalUpdateDialog
import app.publish.widget.WeChatAutoShareBanner

@Composable
fun MainScreen() {
    // remember creates the view model on the first composition only and returns the same instance
    // on every recomposition.
    val viewModel = remember { MainViewModels.createViewModel() }
    // The manager stored on the view model and the one read from LocalAppNavigator in mainContent
    // both come from this navigator.
    AppNavigatorProvider(
        onNavigatorReady = { navigator -> viewModel.bindNavigator(navigator) },
        content = { viewModel.mainContent() }
    )
}

internal fun MainViewModel.bindNavigator(navigator: AppNavigator) {
    val backStackManager = navigator.backStackManager
    this.backStackManager = backStackManager
    // The back stack manager calls this predicate to decide whether a key is kept. Only keys of
    // creator sessions that are still listed in zendaRioViewModelsFlow return true.
    backStackManager.preserveCondition = { key -> isKeyActive(key) }
}

// True for keys that belong to a running AI creator session.
internal fun MainViewModel.isKeyActive(key: NavKey): Boolean {
    if (key is ZendaRioKey) {
        // The check reads the list's current value, so an empty list gives false. Each navKey is
        // compared to the key by equality.
        return zendaRioViewModelsFlow.value.any { it.navKey == key }
    }
    return false
}

@Composable
private fun MainViewModel.mainContent() {
    val backStackManager = LocalAppNavigator.current.backStackManager
    val deepLinkHelper = remember { MainViewModels.createDeepLinkHelper() }

    val unreadCount by redDotCount.collectAsState()
    val zendaRioViewModels by zendaRioViewModelsFlow.collectAsState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val pushMessage by pushMessageFlow.collectAsState()
    val globalDialogList by GlobalDialogManager.getGlobalDialogList().collectAsState()
    val data by AppUpdateChecker.forceUpdateFlow().collectAsState()
    val optionalUpdateData by AppUpdateChecker.optionalUpdateFlow().collectAsState()
    val trackerState by NavigationTracker.trackerFlow().collectAsState()

    val pollingState by visibleStateFlow.collectAsState()
    val pending by unreadFlow.collectAsState()
    val bannerState by weChatAutoShareBannerFlow.collectAsState()
    val currentTask by AppBootstrapper.currentTaskFlow().collectAsState()
    // The safe cast turns any other task type into null, so the publish dialog appears only while
    // the current task is a PublishStoryShareDialogState.
    val publishState = (currentTask as? PublishStoryShareDialogState)

    // The effect is keyed on trackerState. Each change of the tracked key cancels the previous run
    // and hands the new key to the deep link helper.
    LaunchedEffect(trackerState) {
        deepLinkHelper.handle(context, this@mainContent, trackerState)
    }
    // With a Unit key this runs once each time mainContent enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        OnboardingCompleteAction(this@mainContent)()
    }
    // Checks for an app update (GET version/upgrade) one second after the main screen opens.
    LaunchedEffect(Unit) {
        lifecycleOwner.refreshPollingState()
    }

    // onPause passes a value to onPollingToggle, which does not use it and only refreshes the
    // unread count.
    MonitorLifecycle(
        onResume = { onAppForeground() },
        onPause = { onPollingToggle(it) },
        onDestroy = { resetPendingState() }
    )
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        NavDisplayHost()
        // The bar needs all three conditions. For example, pollingState true with pending also
        // true hides it, and so does any key that is not a main tab.
        if (pollingState && !pending) {
            if (MainTabChecker.isMainTab(trackerState)) {
                AnimatedBottomNavigationBar(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    mainRedDotCount = unreadCount,
                    navKey = trackerState
                )
            }
        }
    }
    // These are composed after the Box, so they draw above the navigation host.
    GlobalDialogs(globalDialogList)
    GlobalDialogObserver()
    // The dismiss action opens the store and never clears data, so this dialog stays as long as
    // the flow holds a value.
    data?.let {
        ForceUpdateDialog(
            data = it,
            onDismissRequest = { AppStoreLauncher.goToAppStore(context) }
        )
    }
    optionalUpdateData?.let {
        OptionalUpdateDialog(
            data = it,
            onDismissRequest = { goToAppStoreAndRefresh(context) },
            selected = { refreshAfterStoreLaunch() }
        )
    }

    GlobalOverlay.Content()
    // Only the most recently added session, the last one in the list, is offered for recovery, and
    // only while a main tab is showing.
    if (zendaRioViewModels.isNotEmpty()) {
        if (MainTabChecker.isMainTab(trackerState)) {
            CreatorRecoverDialog(zendaRioViewModels.last(), backStackManager)
        }
    }

    // Closing the banner sets mutableWeChatAutoShareBanner to null. Sharing calls onShareToWeChat
    // only if that callback is set.
    bannerState?.let { bannerState ->
        WeChatAutoShareBanner(
            bannerState.story,
            { mutableWeChatAutoShareBanner.value = null },
            { story -> bannerState.onShareToWeChat?.invoke(story) }
        )
    }

    pushMessage?.let {
        // Dismissing the dialog sets pendingRewardMessage to null.
        DailyRewardDialog(
            message = it,
            onDismissRequest = { pendingRewardMessage.update { null } },
            durationMillis = 5000L
        )
    }

    publishState?.let {
        // The dialog's id is passed to AppBootstrapper.dismiss when it closes.
        PublishStoryShareDialog(
            dialogState = it,
            onDismissRequest = { dismissDialog(it.dialogId) }
        )
    }
}

internal fun MainViewModel.onPollingToggle(isVisible: Boolean) {
    // Because this runs in viewModelScope, the refresh is cancelled if the view model is cleared.
    viewModelScope.launch {
        refreshUnreadCount()
    }
}

internal fun MainViewModel.resetPendingState() {
    // On destroy, both handlers get no-op callbacks so they stop calling into this screen.
    BackgroundTaskHandler.setCallback {}
    BackgroundSyncHandler.setCallback {}
}

/** The force update dialog's dismiss opens the app store instead of closing. */
fun goToAppStore(context: Context) {
    AppStoreLauncher.goToAppStore(context)
}

fun goToAppStoreAndRefresh(context: Context) {
    AppStoreLauncher.goToAppStore(context)
    // Each call makes a new scope that is not tied to any lifecycle. The store opens
    // synchronously, and the clearing runs afterwards on the main thread.
    CoroutineScope(Dispatchers.Main).launch {
        AppUpdateChecker.clearOptionalUpdate()
    }
}

/** The optional update dialog's selection: the store was opened, so the optional update is cleared. */
fun refreshAfterStore(): Any {
    refreshAfterStoreLaunch()
    return Unit
}

private fun refreshAfterStoreLaunch() {
    CoroutineScope(Dispatchers.Main).launch {
        AppUpdateChecker.clearOptionalUpdate()
    }
}

private fun dismissDialog(dialogId: String) {
    AppBootstrapper.dismiss(dialogId)
}

internal fun MainViewModel.onAppForeground() {
    AppLogger.info("MainViewModel", "App comes to foreground, loading red dot count")
    // The red dot count is reloaded on every resume, whether or not polling restarts.
    loadRedDotCount()
    // Resume polling when jobs are still tracked or polling was active before
    if (trackedGenerationJobs.value.isNotEmpty() || pollingActive.value) {
        AppLogger.info("MainViewModel", "Resuming generation polling after foreground")
        startGenerationPolling(false)
    }
}

/** Checks for an app update (GET version/upgrade) one second after the main screen opens. */
internal suspend fun LifecycleOwner.refreshPollingState() {
    // coroutineScope suspends until all work launched inside the lambda has finished.
    coroutineScope { SuspendTaskLambda(19, this@refreshPollingState).invoke(this) }
}

/** The main screen's current top key, read from its state. */
fun currentNavKey(currentKey: androidx.compose.runtime.State<*>): NavKey? = currentKey.value as NavKey?

/** MainScreen's restart: composes it again. */
@Composable
fun recomposeMainScreen(changed: Int): Any {
    // Composes MainScreen again and returns Unit typed as Any.
    MainScreen()
    return Unit
}
