package app.navigation.backstack

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.rememberNavBackStack
import navigation.LaunchKey

/**
 * Factory function to create and remember a BackStackManager.
 *
 * @param initialKey Initial key for the stack
 * @param homeKeyFactory Factory to create HomeKey instances
 * @return BackStackManager instance
 */
@Composable
fun rememberBackStackManager(
    initialKey: NavKey = LaunchKey(""),
    homeKeyFactory: () -> NavKey,
): BackStackManager {
    // The manager is rebuilt only when the back stack instance changes, so a different
    // homeKeyFactory on later recompositions is ignored.
    val backStack = rememberNavBackStack(initialKey)
    return remember(backStack) {
        BackStackManager(backStack, homeKeyFactory)
    }
}

private const val TAG = "BackStackManager"
