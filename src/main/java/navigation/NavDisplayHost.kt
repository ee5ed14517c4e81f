package navigation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import app.bridge.LoginInitParam
import app.home.HomeScreen
import app.launch.LaunchScreen
import app.login.LoginScreen

/**
 * Shows the screen of the key on top of the back stack; back pops it while more than one key is
 * stacked. Each key keeps its saved UI state while it stays in the stack.
 */
@Composable
fun NavDisplayHost() {
    val navigator = LocalAppNavigator.current
    val backStack = navigator.backStackManager.backStack
    val key = backStack.lastOrNull() ?: return
    val stateHolder = rememberSaveableStateHolder()

    BackHandler(enabled = backStack.size > 1) {
        navigator.dispatchAction(NavigationEvent.NavigateBack)
    }
    stateHolder.SaveableStateProvider(key.toString()) {
        when (key) {
            is LaunchKey -> LaunchScreen(
                onNavigateToLoginScreen = { source ->
                    navigator.navigateOnce(LoginInitParam(source, source, HomeKey(source)))
                },
                onNavigateToFeedScreen = { source ->
                    navigator.dispatchAction(NavigationEvent.NavigateToHome(source))
                },
                onNavigateToEntryScreen = { source ->
                    navigator.dispatchAction(NavigationEvent.NavigateToSelroTo(source, app.creator.param.CustomEntranceInfo()))
                },
            )
            is LoginKey -> {
                val param = navigator.navigationState.getInitParam<LoginInitParam>(key.instanceId)
                LoginScreen(
                    source = param?.source.orEmpty(),
                    loginEntrance = param?.loginEntrance.orEmpty(),
                    onLoginSuccess = {
                        param?.onLoginComplete?.invoke(true)
                        navigator.dispatchAction(NavigationEvent.HandleLoginSuccess(targetKey = param?.targetKey))
                    },
                )
            }
            is HomeKey -> HomeScreen(
                navKey = key,
                onNavigateToSearchScreen = { source -> navigator.dispatchAction(NavigationEvent.NavigateToSearch(source)) },
            )
            is NotificationCenterKey -> NavDisplayHostSingletons.notificationCenterLambda(key)
            is BusinessCooperationKey -> NavDisplayHostSingletons.businessCooperationLambda(key)
            is JoinUsKey -> NavDisplayHostSingletons.joinUsLambda(key)
            is FollowListKey -> NavDisplayHostSingletons.followListLambda(key)
            is AccountDeleteKey -> deleteaccount.DeleteAccountScreen(key.source, onDeleted = {
                navigator.dispatchAction(NavigationEvent.NavigateToHome(key.source))
            })
            else -> UnknownScreenFallback(key)
        }
    }
}
