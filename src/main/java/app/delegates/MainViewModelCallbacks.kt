package app.delegates

import androidx.navigation3.runtime.NavKey
import app.main.MainViewModel
import com.callelor.moment.common.utils.helper.ConfigHelper
import kotlinx.coroutines.flow.update
import navigation.AppNavigator

/**
 * The main screen's callbacks on its [MainViewModel] (see MainScreen.kt), as [SelectorFunction0] and
 * [SelectorFunction1] run them.
 */
object MainViewModelCallbacks {
    /** The app comes to the foreground: the red dot count is loaded and generation polling resumes. */
    @JvmStatic fun initCapabilities(vm: MainViewModel): Any = vm.onAppForeground()

    /** True until the home login screen has been shown once. */
    @JvmStatic fun isAppFirstLaunch(vm: MainViewModel): Boolean = !ConfigHelper.hasShownHomeLoginScreen()

    @JvmStatic fun clearPermissionHandlers(vm: MainViewModel): Any = vm.resetPendingState()

    @JvmStatic fun isKeyActive(vm: MainViewModel, key: NavKey): Boolean = vm.isKeyActive(key)

    /** The daily reward dialog's action: the pending reward message is done with. */
    @JvmStatic fun clearPushMessage(vm: MainViewModel, action: String): Any = vm.pendingRewardMessage.update { null }

    @JvmStatic fun bindNavigator(vm: MainViewModel, navigator: AppNavigator): Any = vm.bindNavigator(navigator)

    /** The main screen's visibility changed: the unread notification count is refreshed. */
    @JvmStatic fun setPollingRoomId(vm: MainViewModel, visible: Boolean): Any = vm.onPollingToggle(visible)
}
