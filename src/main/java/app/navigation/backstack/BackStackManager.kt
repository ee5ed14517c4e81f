package app.navigation.backstack

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import app.audiocache.UiHelpers
import kotlinx.coroutines.delay
import logging.AppLogger
import navigation.ZendaRioKey
import navigation.DeepLinkContext
import navigation.MainTabChecker

/**
 * Custom back stack operations for NavKey-based stack.
 * Provides granular control over stack manipulation including:
 * - Navigate to specific points in the stack
 * - Remove keys from the middle of the stack
 *
 * @property preserveCondition Predicate to determine if a key should be preserved
 * @property homeKeyFactory Factory function to create a new HomeKey when stack is empty
 */
class BackStackManager(
    val backStack: NavBackStack<NavKey>,
    private val homeKeyFactory: () -> NavKey,
) {

    /**
     * Predicate to determine if a key should be preserved in the stack.
     * Default: preserve ZendaRioKey
     */
    var preserveCondition: (NavKey) -> Boolean = { key ->
        key is ZendaRioKey
    }

    /**
     * Log the current stack state for debugging.
     */
    fun logStack(tag: String = "BackStackManager") {
        val stackString = backStack.joinToString(" -> ") { it::class.simpleName ?: "?" }
        AppLogger.debug(tag, "Current stack [${backStack.size}]: $stackString")
    }

    /**
     * Main-tab keys reset the stack through navigateToStackStartingPoint, which skips a key
     * already on top even without singleTop. Other keys are always appended, so equal keys can
     * appear more than once.
     */
    fun navigate(key: NavKey, singleTop: Boolean = false) {
        AppLogger.debug("BackStackManager", "navigate to: ${key::class.simpleName}, singleTop=$singleTop")

        // With singleTop, skip if the key is already on top
        if (singleTop && backStack.lastOrNull() == key) {
            AppLogger.debug(
                "BackStackManager",
                "Already at ${key::class.simpleName}, skipping navigation"
            )
            return
        }


        if (MainTabChecker.isMainTab(key)) {
            navigateToStackStartingPoint(key)
        } else {
            backStack.add(key)
        }
        logStack()
    }

    /**
     * Go back to the previous key in the stack.
     * Ensures stack is never empty by adding HomeKey if needed.
     */
    fun goBack() {
        // A single-entry stack is never popped, so after a pop at least one key always remains.
        if (backStack.size <= 1) {
            AppLogger.debug("BackStackManager", "Cannot go back, at root")
            return
        }

        val removedKey = backStack.removeLastOrNull()
        val currentKey = topRouteKey()
        AppLogger.debug(
            "BackStackManager",
            "Navigated back from ${removedKey?.let { it::class.simpleName }}, current: ${currentKey?.let { it::class.simpleName }}",
        )
        ensureHomeKey()
    }

    /** [goBack] under the name the navigator's back and login-success handlers call it by. */
    fun popBackStack() = goBack()

    /**
     * Navigate to a specific key point in the stack.
     * If the current top is a MainTabKey, the key becomes the new stack starting point;
     * otherwise it is inserted below the current top and the top is popped.
     */
    suspend fun navigateBackToKey(key: DeepLinkContext) {
        // Only the current top decides the path. A main tab on top resets the stack; anything else
        // keeps the current flow and puts key beneath it.
        val currentKey = backStack.lastOrNull()

        // If the current top is a MainTabKey, navigate to stack start
        if (MainTabChecker.isMainTab(currentKey)) {
            navigateToStackStartingPoint(key)
            return
        }

        prepareBackToNavKey(key)
    }


    /**
     * Prepare the stack so that `key` is inserted below current top so user can
     * complete current flow and then be returned to `key`.
     *
     * Behavior:
     * - if `key` is a MainTabKey, remove other keys except `key`, the current top and keys matched by [preserveCondition].
     * - ensure `key` is inserted immediately below the current top route.
     * - remove the last NavKey (current top) once a small delay has passed.
     */
    suspend fun prepareBackToNavKey(key: DeepLinkContext) {
        UiHelpers.logConcat(
            "prepareBackToNavKey: ",
            key::class.simpleName,
            AppLogger,
            "BackStackManager"
        )

        // An empty stack takes key as its only entry, with no delay or pop, because there is no
        // top to return from.
        if (backStack.isEmpty()) {
            backStack.add(key)
            logStack()
            return
        }

        val currentKey = backStack.lastOrNull()

        // If target is a MainTabKey, handle specially: remove other keys (except current top and preserved)
        if (MainTabChecker.isMainTab(key)) {
            AppLogger.debug(
                "BackStackManager",
                "prepareBackToNavKey: target is MainTabKey, cleaning stack"
            )

            // The current top survives so the user can finish it, and entries equal to key survive
            // too. Example: [Tab1, A, B] with target Tab2 and nothing preserved leaves [B].
            val keysToRemove =
                backStack
                    .filter { stackKey ->
                        stackKey != key &&
                                stackKey != currentKey &&
                                !preserveCondition(stackKey)
                    }.toSet()

            UiHelpers.logFormatted(
                "prepareBackToNavKey removing ", keysToRemove.size, " keys", AppLogger,
                "BackStackManager"
            )
            backStack.removeAll(keysToRemove)

            // A copy of key below the top is taken out so the insert does not leave two copies.
            // When key is itself the top it stays, and the later pop removes one of the two.
            val targetIndex = backStack.indexOf(key)
            if (targetIndex >= 0 && targetIndex != backStack.lastIndex) {

                backStack.removeAt(targetIndex)
            }
        }

        // Insert the key just below the current top (or append if the stack is empty)
        if (backStack.isNotEmpty()) {
            // Insert below the last element
            val insertIndex = backStack.size - 1
            // Example: [Home, A, B] with key X becomes [Home, A, X, B], and the pop leaves [Home,
            // A, X]. After the main-tab cleanup, [B] becomes [Tab2, B] and then [Tab2].
            backStack.add(insertIndex, key)
        } else {
            backStack.add(key)
        }

        AppLogger.debug(
            "BackStackManager",
            "prepareBackToNavKey: inserted ${key::class.simpleName} below current top"
        )

        logStack()
        // The 50 ms suspension lets the stack be observed with key already under the top before
        // the top is popped. The insert guarantees at least two entries, so goBack always pops
        // here.
        delay(50L)
        goBack()
        logStack()
    }

    /**
     * Ensure stack is never empty by adding HomeKey if needed.
     */
    private fun ensureHomeKey() {
        // Each refill creates a fresh key from homeKeyFactory rather than reusing an earlier one.
        if (backStack.isEmpty()) {
            val homeKey = homeKeyFactory()
            UiHelpers.logConcat(
                "BackStack is empty, adding new HomeKey: ",
                homeKey::class.simpleName,
                AppLogger,
                "BackStackManager",
            )
            backStack.add(homeKey)
        }
    }

    fun currentKey(): NavKey? = backStack.lastOrNull()

    /**
     * Get the current top key in the stack.
     */
    fun topRouteKey(): DeepLinkContext? {
        // Null both on an empty stack and when the top key is not a DeepLinkContext.
        return backStack.lastOrNull() as? DeepLinkContext
    }

    /**
     * Opens [key] as the stack's new starting point (an entry page or a main tab), as
     * [navigateToStackStartingPoint] does.
     */
    fun navigateToRoot(key: NavKey) {
        navigateToStackStartingPoint(key)
    }

    /**
     * Navigate to a key as a new starting point in the stack.
     * Preserves only keys matched by [preserveCondition], removes everything else except the target key.
     * Checks if the key already exists in the stack and moves it to top, or adds it if not present.
     *
     * @param key Target key to navigate to
     */
    private fun navigateToStackStartingPoint(key: NavKey) {

        UiHelpers.logConcat(
            "navigateToStackStartingPoint: ",
            key::class.simpleName,
            AppLogger,
            "BackStackManager",
        )


        // This applies to every main-tab navigation, so re-selecting the current tab leaves the
        // stack untouched.
        if (backStack.lastOrNull() == key) {
            AppLogger.debug(
                "BackStackManager",
                "Already at ${key::class.simpleName}, skipping navigation"
            )
            return
        }

        // Preserved keys stay in place and end up below the target. Example: [Home, A, ZendaRio,
        // B] to Home removes A and B, then moves Home above ZendaRio, giving [ZendaRio, Home].
        val keysToRemove =
            backStack
                .filter { stackKey ->
                    stackKey != key &&
                            !preserveCondition(stackKey)
                }.toSet()

        UiHelpers.logFormatted(
            "navigateToStackStartingPoint removing ", keysToRemove.size, " keys", AppLogger,
            "BackStackManager"
        )
        backStack.removeAll(keysToRemove)


        val targetKeyIndex = backStack.indexOf(key)
        when {
            targetKeyIndex >= 0 -> {
                // Key exists in stack, move to top if not already at top
                if (targetKeyIndex != backStack.lastIndex) {
                    backStack.removeAt(targetKeyIndex)
                    backStack.add(key)
                }
            }

            else -> {
                // Key doesn't exist, add it
                backStack.add(key)
            }
        }

        // Log final stack state
        logStack()
    }


    /**
     * Removes a specific key from the back stack, if present.
     */
    fun remove(key: NavKey) {
        // Only the first equal entry is removed. A home key is added back if that empties the
        // stack, and the stack is logged even when key was absent.
        val index = backStack.indexOf(key)
        if (index >= 0) {
            backStack.removeAt(index)
            UiHelpers.logConcat("remove: ", key::class.simpleName, AppLogger, "BackStackManager")
        }
        ensureHomeKey()
        logStack()
    }

    /** [remove] under the name the creator recover dialog's back-stack callback calls it by. */
    fun removeFromBackStack(key: NavKey) = remove(key)

    /**
     * Removes each of [keys] from the back stack, as [remove] does for one key.
     */
    fun removeEntries(keys: List<NavKey>) {
        keys.forEach { remove(it) }
    }

    /**
     * Removes any NavKeys that come before a MainTabKey in the back stack.
     */
    fun removeNavKeysBeforeMainTabKey(navKeys: ArrayList<DeepLinkContext>) {
        if (navKeys.isEmpty()) return

        UiHelpers.logFormatted(
            "removeNavKeysBeforeMainTabKey: checking ", navKeys.size, " keys", AppLogger,
            "BackStackManager"
        )

        // Only the first main tab counts; entries below it are the ones eligible for removal.
        val mainTabIndex = backStack.indexOfFirst { MainTabChecker.isMainTab(it) }

        if (mainTabIndex < 0) {
            AppLogger.debug(
                "BackStackManager",
                "removeNavKeysBeforeMainTabKey: no MainTabKey found, skip removal"
            )
            return
        }

        AppLogger.debug(
            "BackStackManager",
            "removeNavKeysBeforeMainTabKey: MainTabKey at index $mainTabIndex"
        )

        // Position comes from each key's first occurrence in the stack.
        val keysToRemove =
            navKeys.filter { navKey ->
                val index = backStack.indexOf(navKey)
                index >= 0 && index < mainTabIndex
            }

        if (keysToRemove.isEmpty()) {
            AppLogger.debug(
                "BackStackManager",
                "removeNavKeysBeforeMainTabKey: no keys to remove before MainTabKey"
            )
            return
        }

        // Avoid fully emptying the stack. If removing all matching items would leave the
        // back stack empty, retain the last matched `NavKey`.
        val finalRemove: Set<DeepLinkContext> = if (backStack.size - keysToRemove.size <= 0) {
            AppLogger.warn(
                "BackStackManager",
                "removeNavKeysBeforeMainTabKey: cannot remove all, backStack would be empty"
            )
            // Keep at least the last matched key to avoid an empty stack
            keysToRemove.dropLast(1).toSet()
        } else {
            keysToRemove.toSet()
        }

        UiHelpers.logFormatted(
            "removeNavKeysBeforeMainTabKey: removing ", finalRemove.size, " keys", AppLogger,
            "BackStackManager"
        )

        // removeAll drops every stack entry equal to a selected key, including copies above the
        // main tab.
        backStack.removeAll(finalRemove)
        logStack()
    }

    companion object {
        /** A key's class name, as the stack logs show it. */
        @JvmStatic
        fun keyClassName(key: NavKey): String = key::class.simpleName ?: "?"

        /** The default [preserveCondition]: ZendaRioKey is preserved. */
        @JvmStatic
        fun matchesPreserveCondition(key: NavKey): Boolean = key is ZendaRioKey
    }
}
