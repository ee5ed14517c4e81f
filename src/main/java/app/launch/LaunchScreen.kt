package app.launch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.main.MainViewModels
import app.theme.AppThemeScreen
import app.theme.darkThemeConfig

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
    LaunchedEffect(Unit) {
        viewModel.onLoginRoute = onNavigateToLoginScreen
        viewModel.onFeedRoute = onNavigateToFeedScreen
        // This reads the config once, so a later config update does not re-route.
        val config = viewModel.config.value
        // The entry screen opens only when force-login logic is on and login is not required.
        // Otherwise the landing tab decides, including when the logic is off.
        if (config.useForceLoginLogic && !config.needForceLogin) {
            onNavigateToEntryScreen("app_start")
        } else {
            viewModel.navigateToLandingTab(viewModel.landingTab)
        }
    }
    AppThemeScreen(darkThemeConfig = darkThemeConfig()) {
    }
}
