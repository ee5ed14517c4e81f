/*
 * Mirrors an attached navigation back stack as a flow of route strings for observers. attach
 * stores the stack and publishes a first snapshot. Nothing here watches the stack, so updateStack
 * must be called after each change. detach drops the reference and publishes an empty list, and
 * updateStack then does nothing until attach runs again.
 */
package app.navigation.backstack

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.AppLogger
import navigation.DeepLinkContext

object NavigationStackTracker {
    private const val TAG = "NavigationStackTracker"
    private val _stack = MutableStateFlow<List<String>>(emptyList())
    val stack = _stack.asStateFlow()

    /**
     * Non-null only between attach and detach.
     */
    private var backStackRef: NavBackStack<NavKey>? = null

    fun attach(backStack: NavBackStack<NavKey>) {
        AppLogger.debug(TAG, "attach: backStack size=${backStack.size}")
        backStackRef = backStack
        updateStack()
    }

    fun detach() {
        AppLogger.debug(TAG, "detach")
        backStackRef = null
        _stack.value = emptyList()
    }

    fun updateStack() {
        val currentBackStack = backStackRef ?: return

        // Keys that are not DeepLinkContext, or that have a null route, are left out, so the list
        // can be shorter than the back stack.
        val newStack = currentBackStack.toList()
            .mapNotNull { it as? DeepLinkContext }
            .mapNotNull { it.route }

        _stack.value = newStack
        logStack()
    }

    fun logStack(tag: String = TAG) {
        val stackString = _stack.value.joinToString(" -> ")
        // An empty list logs as "empty" rather than a blank string.
        val displayString = stackString.takeIf { it.isNotEmpty() } ?: "empty"
        AppLogger.debug(tag, "Current navigation stack: $displayString")
    }

    fun getCurrentStack(): List<String> = _stack.value

    /** [getCurrentStack] under the name the recommend dialog's manager reads it by. */
    fun getRoutes(): List<String> = getCurrentStack()
}
