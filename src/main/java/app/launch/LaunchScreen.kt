package app.launch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.capture.MultiActionSuspendLambda
import app.main.MainViewModels
import app.theme.AppThemeScreen
import app.theme.darkThemeConfig
import kotlinx.coroutines.CoroutineScope

private const val TAG = "LaunchScreen"

/**
 * 启动屏幕。
 */
@Composable
fun LaunchScreen(
    onNavigateToLoginScreen: (String) -> Unit,
    onNavigateToFeedScreen: (String) -> Unit,
    onNavigateToEntryScreen: (String) -> Unit
) {
    val viewModel = remember { MainViewModels.getFeedViewModel() }
    // dispatchStartDestination: the first launch without a session and a forced login go to
    // login; otherwise the landing route. The config is read once, so a later update does not
    // re-route.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(
        Unit,
        block = MultiActionSuspendLambda(
            viewModel, onNavigateToLoginScreen, onNavigateToFeedScreen, onNavigateToEntryScreen, null, 10
        ) as suspend CoroutineScope.() -> Unit
    )
    AppThemeScreen(darkThemeConfig = darkThemeConfig()) {
    }
}
