package deleteaccount

import mrjb.LaunchedEffectBlock
import kotlinx.coroutines.CoroutineScope
import androidx.activity.compose.BackHandler
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.audiocache.VerificationCodeInput
import app.compose.widget.BottomButton
import app.compose.widget.TitleBar
import com.callelor.moment.home.page.draft.DraftTaskInvoker
import app.friends.StateThunk
import app.home2.DispatchFunction
import app.ui.debugTestTag
import com.callelor.moment.home.HomeStringIds
import icons.AppIcons
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.LocalAppNavigator
import navigation.NavigationEvent
import theme.AppTheme
import theme.widget.whiteLiquidStyle
import ui.toast.ToastUtils

/**
 * The AccountDeleteKey page: the deletion conditions, then, once the code is sent, the reason and
 * SMS code. [onDeleted] runs after the account is gone and the session ended.
 */
@Composable
fun DeleteAccountScreen(
    source: String,
    onDeleted: () -> Unit,
    viewModel: DeleteAccountViewModel = viewModel(),
) {
    val navigator = LocalAppNavigator.current
    val stateRef = viewModel.state.collectAsState()
    val state by stateRef
    val activity = LocalActivity.current as? ComponentActivity
    val onWebViewNavigate: (String, String) -> Unit = { title, url ->
        navigator.dispatchAction(NavigationEvent.NavigateToWebView(AccountDeleteSource, url, title))
    }
    LaunchedEffect(navigator, block = LaunchedEffectBlock(viewModel, onWebViewNavigate, null, 28) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(state.toastMessage, block = LaunchedEffectBlock(stateRef, viewModel, null, 29) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(state.deleted) {
        if (state.deleted) onDeleted()
    }
    // Back from the code page returns to the conditions.
    BackHandler(state.codeSent) {
        viewModel.mutableState.update { it.copy(codeSent = false, code = "") }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        TitleBar(
            title = stringResource(HomeStringIds.home_account_delete_title),
            navIcon = AppIcons.back,
            onNavClick = DraftTaskInvoker(activity, 13) as () -> Unit,
        )
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            if (state.codeSent) {
                DeleteAccountCodePage(viewModel)
            } else {
                DeleteConditionsScreen(source, viewModel)
            }
        }
    }
}

private const val AccountDeleteSource = "account_delete"

@Composable
private fun DeleteAccountCodePage(viewModel: DeleteAccountViewModel) {
    val state by viewModel.state.collectAsState()
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(HomeStringIds.home_delete_account_warning),
            color = AppTheme.colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
        )
        TextField(
            value = state.reason,
            onValueChange = DispatchFunction(viewModel, 1) as (String) -> Unit,
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .whiteLiquidStyle()
                .debugTestTag("delete_account_reason"),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = AppTheme.colors.transparent,
                unfocusedContainerColor = AppTheme.colors.transparent,
                focusedIndicatorColor = AppTheme.colors.transparent,
                unfocusedIndicatorColor = AppTheme.colors.transparent,
            ),
        )
        Text(
            text = stringResource(HomeStringIds.home_delete_account_verify_desc),
            color = AppTheme.colors.textSecondary,
            fontSize = 14.sp,
        )
        VerificationCodeInput(
            modifier = Modifier.debugTestTag("delete_account_code"),
            value = state.code,
            onValueChange = { value -> viewModel.mutableState.update { it.copy(code = value.filter { c -> c.isDigit() }) } },
            length = 6,
        )
        TextButton(
            enabled = state.countdown == 0 && !state.submitting,
            onClick = { viewModel.viewModelScope.launch { viewModel.requestDelete() } },
        ) {
            Text(
                text = if (state.countdown > 0) {
                    stringResource(HomeStringIds.home_delete_account_countdown, state.countdown)
                } else {
                    stringResource(HomeStringIds.home_delete_account_resend)
                },
                fontSize = 15.sp,
            )
        }
        Box(modifier = Modifier.weight(1f))
        BottomButton(
            modifier = Modifier.debugTestTag("delete_account_confirm"),
            isPrimary = state.code.length == 6 && !state.submitting,
            buttonText = stringResource(HomeStringIds.home_delete_account_confirm),
            onClick = StateThunk(18, focusManager, viewModel) as () -> Unit,
        )
    }
}

fun onReasonChanged(viewModel: DeleteAccountViewModel, value: String): Any {
    viewModel.mutableState.update { it.copy(reason = value) }
    return Unit
}

/** Hides the keyboard, then sends DELETE users/account with the code. */
fun clearFocusAndConfirm(focusManager: FocusManager, viewModel: DeleteAccountViewModel): Any {
    focusManager.clearFocus()
    viewModel.viewModelScope.launch { viewModel.confirmDelete() }
    return Unit
}
