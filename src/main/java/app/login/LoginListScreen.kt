package app.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics2.rememberPageTracker
import app.compose.widget.BottomButton
import app.lazy.CommonHorizontalOverlayEx
import app.compose.widget.LoadingDialog
import app.compose.widget.RatioIcon
import app.login3.OneKeyLoginHelper
import app.ui.debounceClick
import app.ui.debugTestTag
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.flow.update
import navigation.LocalAppNavigator
import navigation.NavigationEvent
import theme.AppTheme

/**
 * The first login step: one-tap (when the carrier pre-login is ready) or phone number as the main
 * button, WeChat below it, and the agreement tick every login type needs.
 */
@Composable
internal fun LoginListScreen(source: String, loginEntrance: String, viewModel: LoginViewModel) {
    val pageTracker = rememberPageTracker("login_main", source)
    val navigator = LocalAppNavigator.current
    val agreement by viewModel.agreementState.collectAsState()
    val loading by viewModel.loadingState.collectAsState()
    val oneKeyReady = remember { OneKeyLoginHelper.isPreLoginValid() }
    LaunchedEffect(navigator) {
        viewModel.onOpenLink = { title, url ->
            navigator.dispatchAction(NavigationEvent.NavigateToWebView(loginEntrance.ifEmpty { source }, url, title))
        }
    }
    val textSecondary = AppTheme.colors.textSecondary
    val textPrimary = AppTheme.colors.textPrimary
    val agreementText = remember(textSecondary, textPrimary) {
        PrivacyPolicyText.buildAgreementText(
            textSecondary,
            textPrimary,
            12.sp,
            { viewModel.openServiceAgreement(pageTracker) },
            { viewModel.openPrivacyPolicy(pageTracker) }
        )
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Box(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(HomeStringIds.home_login_experience_full),
            color = AppTheme.colors.textPrimary,
            fontSize = 22.sp,
            fontWeight = FontWeight.W600,
        )
        Box(modifier = Modifier.weight(1f))
        BottomButton(
            modifier = Modifier.debugTestTag("login_primary_button"),
            buttonText = stringResource(if (oneKeyReady) HomeStringIds.home_login_one_key else HomeStringIds.home_login_phone_type),
            onClick = LoginActionRunner(viewModel, 5),
        )
        if (oneKeyReady) {
            BottomButton(
                modifier = Modifier.debugTestTag("login_phone_button"),
                isPrimary = false,
                forceEnabled = true,
                buttonText = stringResource(HomeStringIds.home_login_phone_type),
                onClick = { viewModel.handleLoginTypeItemClicked(LoginType.PHONE) },
            )
        }
        BottomButton(
            modifier = Modifier.debugTestTag("login_wechat_button"),
            isPrimary = false,
            forceEnabled = true,
            buttonText = stringResource(HomeStringIds.home_login_wechat_type),
            onClick = { viewModel.handleLoginTypeItemClicked(LoginType.WX) },
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .debounceClick(onClick = LoginActionRunner(viewModel, 3))
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RatioIcon(
                modifier = Modifier.debugTestTag("login_list_privacy_checkbox"),
                checked = agreement.agreed,
                size = 16.dp
            )
            Text(text = agreementText, modifier = Modifier.padding(start = 4.dp), fontSize = 12.sp)
        }
    }
    // Accepting ticks the agreement and goes on with the item that asked for it.
    if (loading.showAgreementDialog) {
        val dialogText = remember(textSecondary, textPrimary) {
            PrivacyPolicyText.buildAgreementText(
                textSecondary,
                textPrimary,
                15.sp,
                { viewModel.openServiceAgreement(pageTracker) },
                { viewModel.openPrivacyPolicy(pageTracker) }
            )
        }
        CommonHorizontalOverlayEx(
            title = stringResource(HomeStringIds.home_login_agreement_title),
            message = dialogText,
            cancelText = stringResource(HomeStringIds.home_login_disagree),
            confirmText = stringResource(HomeStringIds.home_login_agree),
            onCancelAction = LoginActionRunner(viewModel, 2),
            onConfirmAction = {
                viewModel.agreementState.update { it.copy(agreed = true) }
                LoginActionRunner(viewModel, 0).invoke()
            }
        )
    }
    if (loading.isLoading) {
        LoadingDialog(
            message = stringResource(HomeStringIds.home_login_logging_in),
            showClose = false,
            onDismiss = {}
        )
    }
}
