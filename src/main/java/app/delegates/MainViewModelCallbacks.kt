package app.delegates

import androidx.lifecycle.viewModelScope
import androidx.navigation3.runtime.NavKey
import app.main.MainViewModel
import backgroundsync.BackgroundSyncHandler
import backgroundtask.BackgroundTaskHandler
import com.callelor.moment.common.utils.helper.ConfigHelper
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLogger
import navigation.AppNavigator
import navigation.ZendaRioKey

/** The main screen's callbacks on its [MainViewModel], run through [SelectorFunction0] and [SelectorFunction1]. */
object MainViewModelCallbacks {
    /** The app comes to the foreground: the red dot count is loaded and generation polling resumes. */
    @JvmStatic fun initCapabilities(vm: MainViewModel): Any {
        AppLogger.info("MainViewModel", "App comes to foreground, loading red dot count")
        vm.refreshUnreadNotificationCount()
        // Resume polling when jobs are still tracked or polling was active before
        if (vm.generationQueue.value.isNotEmpty() || vm.pollingActiveFlow.value) {
            AppLogger.info("MainViewModel", "Resuming generation polling after foreground")
            vm.startPollingForQueue(false)
        }
        return Unit
    }

    /** True until the home login screen has been shown once. */
    @JvmStatic fun isAppFirstLaunch(vm: MainViewModel): Boolean = !ConfigHelper.hasShownHomeLoginScreen()

    @JvmStatic fun clearPermissionHandlers(vm: MainViewModel): Any {
        // Swapping in no-op callbacks stops background events from reaching this view model after
        // destroy.
        BackgroundTaskHandler.setCallback {}
        BackgroundSyncHandler.setCallback {}
        return Unit
    }

    // True for keys that belong to a running AI creator session.
    @JvmStatic fun isKeyActive(vm: MainViewModel, key: NavKey): Boolean {
        if (key is ZendaRioKey) {
            return vm.zendaRioViewModels.value.any { it.navKey == key }
        }
        return false
    }

    /** The daily reward dialog's action: the pending reward message is done with. */
    @JvmStatic fun clearPushMessage(vm: MainViewModel, action: String): Any {
        vm.pendingRewardMessage.update { null }
        return Unit
    }

    @JvmStatic fun bindNavigator(vm: MainViewModel, navigator: AppNavigator): Any {
        val backStackManager = navigator.backStackManager
        vm.recoverDialogHost = backStackManager
        // A key survives back-stack trimming only while its AI creator session is still listed; every
        // other key gets no extra protection.
        @Suppress("UNCHECKED_CAST")
        backStackManager.preserveCondition = SelectorFunction1(vm, 0) as (NavKey) -> Boolean
        return Unit
    }

    /** The main screen's visibility changed: the unread notification count is refreshed. */
    @JvmStatic fun setPollingRoomId(vm: MainViewModel, visible: Boolean): Any {
        vm.viewModelScope.launch {
            vm.refreshUnreadNotificationCount()
        }
        return Unit
    }
}
