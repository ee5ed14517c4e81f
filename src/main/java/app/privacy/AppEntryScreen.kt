package app.privacy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.delegates.MainScreen
import app.lifecycle.AppManager
import app.privacy2.PrivacyOverlay
import app.startup.ListenerRegistry
import com.callelor.moment.common.utils.helper.ConfigHelper
import theme.AppTheme

/**
 * The first screen: the privacy agreement until it is accepted, then the main screen. Agreeing
 * stores the flag and tells the init tasks; refusing leaves the app.
 */
@Composable
fun AppEntryScreen(viewModel: PrivacyViewModel) {
    val agreed = viewModel.privacyState.collectAsState().value as Boolean
    AppTheme {
        if (agreed) {
            MainScreen()
        } else {
            PrivacyOverlay(
                onAgree = {
                    ConfigHelper.setPrivacyAgree()
                    viewModel._privacyFlow.value = true
                    ListenerRegistry.dispatchPrivacyAgreed()
                },
                onDisagree = { AppManager.exitApp2() },
            )
        }
    }
}
