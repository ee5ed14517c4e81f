/*
 * Builds an AppNavigator over a remembered back stack and exposes it to the content through
 * LocalAppNavigator. While in composition, the back stack is attached to NavigationStackTracker,
 * and every change of the current key is streamed to CurrentKeyCollector. The navigator is passed
 * to the optional onNavigatorReady callback and bound to the Koin-injected NavigatorDispatcher.
 */
package navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import app.functions2.NavigationTracker
import app.navigation.backstack.NavigationState
import app.navigation.backstack.NavigationStackTracker
import app.navigation.backstack.rememberBackStackManager
import org.koin.compose.koinInject

/**
 * The default factory throws, so reading this local anywhere outside AppNavigatorProvider fails at
 * runtime.
 */
val LocalAppNavigator = staticCompositionLocalOf<AppNavigator> {
    throw IllegalStateException("LocalAppNavigator is not provided")
}

@Composable
fun AppNavigatorProvider(onNavigatorReady: ((AppNavigator) -> Unit)? = null, content: @Composable () -> Unit) {
    val dispatcher = koinInject<NavigatorDispatcher>()
    val backStackManager = rememberBackStackManager(homeKeyFactory = { HomeKey("fallback") })
    
    // Keyed on the manager, so a new manager detaches the old stack first, and disposal also
    // resets NavigationTracker.
    DisposableEffect(backStackManager) {
        NavigationStackTracker.attach(backStackManager.backStack)
        onDispose {
            NavigationStackTracker.detach()
            NavigationTracker.reset()
        }
    }

    LaunchedEffect(backStackManager) {
        // snapshotFlow emits again whenever state read by currentKey() changes, and collection
        // ends when the effect is cancelled.
        snapshotFlow { backStackManager.currentKey() }.collect(CurrentKeyCollector)
    }

    val navigationState = remember { NavigationState() }
    // navigationState survives a manager change, while the navigator is rebuilt only when the
    // manager changes.
    val navigator = remember(backStackManager) { AppNavigator(backStackManager, navigationState) }
    LaunchedEffect(navigator) {
        onNavigatorReady?.invoke(navigator)
    }
    // Binding runs again whenever either the navigator or the dispatcher instance changes.
    LaunchedEffect(navigator, dispatcher) {
        dispatcher.bind(navigator)
    }

    CompositionLocalProvider(LocalAppNavigator provides navigator) {
        content()
    }
}
