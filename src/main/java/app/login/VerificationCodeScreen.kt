/*
 * Shows the screen where a six-character verification code is entered, driven by the state flows
 * of LoginViewModel: the account hint, the typed code, the resend countdown and the UI state. The
 * input forwards each change to the view model, whose onCodeInput callback triggers login. A
 * resend button is tied to the countdown, and a confirm button submits the code. On first
 * composition the input is focused. The resend click is logged through the page tracker built
 * here.
 */
package app.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics2.rememberPageTracker
import app.audiocache.VerificationCodeInput
import app.compose.widget.BottomButton
import app.ui.debugTestTag
import theme.AppTheme
import com.callelor.moment.home.R

@Composable
fun VerificationCodeScreen(
    viewModel: LoginViewModel = viewModel(),
    source: String, pageName: String, loginEntrance: String? = null,
) {
    // The same tracker is handed to onResendClick, which logs resend clicks through it.
    val pageTracker = rememberPageTracker(pageName, source) { loginEntrance }
    // Only the account field of the hint state is used, read once per recomposition through
    // .value, and it is inserted into the code-sent message.
    val codeHint = viewModel.hint.collectAsState().value.account
    val code by viewModel.code.collectAsState()
    // The countdown drives both the resend button's enabled state and its label: at 30 the button
    // is disabled and shows the countdown text with 30, and at 0 it is enabled and shows the
    // resend text.
    val countdown by viewModel.countdown.collectAsState()
    // While uiState.loading is true the confirm button stays disabled, so a login already in
    // flight can't be submitted again.
    val uiState by viewModel.uiState.collectAsState()
    val focusManager = LocalFocusManager.current
    // The requester is remembered so the same instance survives recomposition; it is attached to
    // the code input and used by the LaunchedEffect below.
    val focusRequester = remember { FocusRequester() }
    val backgroundColor = AppTheme.colors.background
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This area and the bottom Box both take weight 1f, so they split the leftover height
        // equally and the code input sits between them.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            val titleRef = createRef()
            val hintRef = createRef()
            Text(
                stringResource(R.string.home_login_input_code),
                modifier = Modifier.constrainAs(titleRef) {
                    // The title is anchored to the hint's top, so it always sits directly above
                    // the hint, which is itself centered in this area.
                    bottom.linkTo(hintRef.top)
                    centerHorizontallyTo(parent)
                },
                color = AppTheme.colors.textPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.W500
            )
            Text(
                stringResource(R.string.home_login_code_sent, codeHint),
                modifier = Modifier.constrainAs(hintRef) {
                    centerTo(parent)
                },
                color = AppTheme.colors.textSecondary,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500
            )
        }
        // length = 6 has to stay in step with the code.length == 6 check on the confirm button.
        VerificationCodeInput(
            modifier = Modifier
                .debugTestTag("verify_code_input")
                .padding(horizontal = 22.dp)
                .focusRequester(focusRequester),
            value = code,
            // Logs in automatically once the full code has been entered.
            onValueChange = { viewModel.onCodeInput(it) { viewModel.login() } },
            length = 6
        )
        Box(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .weight(1f),
        ) {

            TextButton(
                modifier = Modifier
                    .debugTestTag("verify_resend_button")
                    .align(Alignment.TopCenter)
                    .padding(top = 12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.surface,
                    contentColor = AppTheme.colors.textPrimary,
                    disabledContainerColor = AppTheme.colors.surface,
                    disabledContentColor = AppTheme.colors.textDisabled
                ),
                enabled = countdown == 0,
                onClick = { onResendClick(viewModel, pageTracker, loginEntrance) }) {
                Text(
                    text = if (countdown > 0) {
                        stringResource(R.string.home_login_countdown, countdown)
                    } else stringResource(R.string.home_login_resend),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500
                )


            }

            BottomButton(
                modifier = Modifier
                    .debugTestTag("verify_confirm_button")
                    .padding(bottom = 16.dp)
                    .align(Alignment.BottomCenter),
                enabled = code.length == 6 && !uiState.loading,
                text = stringResource(R.string.home_login_action),
                onClick = { clearFocusAndSubmit(focusManager, viewModel) }
            )
        }
    }
    // The Unit key makes this run once when the screen enters composition, not on each
    // recomposition, so focus is not pulled back to the input later.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

/** The confirm button hides the keyboard, then logs in with the code. */
fun clearFocusAndSubmit(focusManager: androidx.compose.ui.focus.FocusManager, viewModel: LoginViewModel): Any {
    // Focus is cleared before login starts.
    focusManager.clearFocus()
    viewModel.login()
    return Unit
}

/** The resend button (TaskDispatch case 11): a new code is sent when no countdown runs; the click is tracked. */
fun onResendClick(viewModel: LoginViewModel, pageTracker: app.analytics2.PageTracker, loginEntrance: String?): Any {
    // The check reads the flow's current value at click time, so a new code is only sent when no
    // countdown runs; the click is tracked in either case.
    if (viewModel.countdown.value == 0) viewModel.sendCode()
    pageTracker.trackPageClick("resend_verify_code",
        mapOf("login_entrance" to (loginEntrance ?: "")))
    return Unit
}
