package app.action

import app.navigation.backstack.BackStackManager
import logging.AppLogger
import navigation.DeepLinkContext

/**
 * 导航键配置和回调设置
 */
class NavigationKeysSetup(
    private val viewModel: CreatorRecoverViewModel,
    private val backStackManager: BackStackManager
) {

    /**
     * 设置所有导航回调
     */
    fun bindCallbacks() {
        // 回到 AI 创作页：把对应的 key 移到栈顶
        viewModel.navigateToZendaRio = { key -> moveToTop(backStackManager, key) }
        // 移除 NavKey
        viewModel.removeNavKeyFromBackStack = { key -> removeFromBackStack(backStackManager, key) }
    }

    // 从返回栈中移除指定的 key
    fun removeFromBackStack(backStackManager: BackStackManager, key: DeepLinkContext) {
        backStackManager.remove(key)

    }

    // 将指定的 key 移动到栈顶
    fun moveToTop(backStackManager: BackStackManager, key: DeepLinkContext) {
        // Changes are made directly on the manager's stack and then logged through it.
        val backStack = backStackManager.backStack
        val index = backStack.indexOf(key)
        // A key not on the stack is only logged; the stack is left unchanged.
        if (index < 0) {
            AppLogger.log("BackStackManager", "moveToTop: key not found in backStack: ${key::class.simpleName}")
            return
        }
        // A key already on top needs no move, so the stack is not relogged.
        if (index == backStack.lastIndex) {
            AppLogger.log("BackStackManager", "moveToTop: key already at top: ${key::class.simpleName}")
            return
        }

        AppLogger.log("BackStackManager", "moveToTop: moving ${key::class.simpleName} from index $index to top")
        // The key is removed before the add so it is on the stack only once. indexOf matches the
        // first equal entry.
        backStack.removeAt(index)
        backStack.add(key)
        backStackManager.logStack()

    }
}
