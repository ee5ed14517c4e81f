/*
 * Runs the login flow: LoginScreen collects the login view model's step, login type and UI state,
 * and the feed view model's forced-login config. It sends screen-enter tracking once, calls
 * onLoginSuccess when the UI state reports success, clears error messages, and hands everything to
 * renderLoginContent inside the app theme. renderLoginContent shows the page for the current
 * LoginStep under a title bar and turns back presses into a step backwards, resetting phone, code
 * and login-type state as it goes. handleCloseClick triggers the dispatcher's back press and logs
 * the close click.
 */
package app.login

import app.analytics2.AppLogEventBuilder
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.audiocache.UiHelpers
import app.compose.widget.LiquidIconStyle
import app.compose.widget.TitleBar
import app.login2.LoginStep
import app.login3.OneKeyLoginHelper
import app.theme.AppThemeScope
import app.theme.AppThemeScreen
import app.launch.ForceLoginConfig
import creator.album.ScreenContent
import theme.AppTheme
import app.main.MainViewModels
import icons.AppIcons
import app.ui.FinishBackHandler
import com.callelor.moment.common.bean.login.LoginType
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CoroutineScope
import mrjb.LaunchedEffectBlock

@Composable
internal fun LoginScreen(
    source: String,
    loginEntrance: String,
    onLoginSuccess: () -> Unit,
    onTrack: (eventName: String, jsonParams: String) -> Unit = { _, _ -> }
) {
    // viewModel() returns the instance kept by the nearest ViewModelStoreOwner, so step and input
    // state survive recomposition.
    val loginViewModel: LoginViewModel = viewModel()
    val launchViewModel = remember {
        // Remembered so the lookup runs once per composition.
        MainViewModels.getFeedViewModel()
    }
    // The State holders themselves are passed on rather than their values, so the values are read
    // inside the content that depends on them.
    val configState = launchViewModel.config.collectAsState()
    val stepState = loginViewModel.stepFlow.collectAsState()
    val loginTypeState = loginViewModel.loginTypeFlow.collectAsState()
    val uiStateRef = loginViewModel.uiState.collectAsState()
    // uiStateRef is kept apart from the delegated uiState because the error effect block takes the
    // State object.
    val uiState by uiStateRef
    // The back-dispatcher owner is used for screen-enter tracking and, cast to ComponentActivity,
    // for the close button; the cast gives null when the owner is not a ComponentActivity.
    val activity = LocalOnBackPressedDispatcherOwner.current


    // Keyed on Unit, so tracking runs once when LoginScreen enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        loginViewModel.onScreenEnter(LoginTrackParam(loginEntrance), onTrack, activity)
    }

    // Restarts whenever loginSuccess changes, but only a change to true calls onLoginSuccess; a
    // change back to false does nothing.
    LaunchedEffect(uiState.loginSuccess) {
        if (uiState.loginSuccess) {
            onLoginSuccess()
        }
    }

    // A new error message is toasted and cleared at once (LaunchedEffectBlock kind 21); the
    // clearing also cancels the 3000 ms timer below.
    LaunchedEffect(uiState.error, block = LaunchedEffectBlock(uiStateRef, loginViewModel, null, 21) as suspend CoroutineScope.() -> Unit)
    // Restarts on each new error value: null or blank does nothing, otherwise it waits 3000 ms and
    // then sets error to null. If a different error arrives first, the pending wait is cancelled
    // and a new one starts.
    LaunchedEffect(uiState.error) {
        if (!uiState.error.isNullOrBlank()) {
            kotlinx.coroutines.delay(3000)
            loginViewModel.uiState.update { it.copy(error = null) }
        }
    }
    AppThemeScreen(
        content = ScreenContent(loginViewModel, source, loginEntrance, activity as? ComponentActivity, configState, stepState, loginTypeState)
            as @Composable (AppThemeScope) -> Unit,
    )
}

/**
 * The current login step with the title bar over it, and the back handling: forced login on the
 * list finishes the app, otherwise back steps to the previous page.
 */
@Composable
fun renderLoginContent(
    loginViewModel: LoginViewModel,
    source: String,
    loginEntrance: String,
    activity: ComponentActivity?,
    configState: State<ForceLoginConfig>,
    stepState: State<LoginStep>,
    loginTypeState: State<LoginType?>,
    scope: AppThemeScope,
): Any {
    // Delegated reads subscribe this composition to each State, so a step, type or config change
    // recomposes the page.
    val config by configState
    val step by stepState
    val loginType by loginTypeState
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // Under a WX login type each page gets its bind_ page name, otherwise the login name; for
        // example PHONE_INPUT with WX gives "bind_phone", and with PHONE or null gives
        // "login_phone".
        when (step) {
            LoginStep.LOGIN_LIST -> LoginListScreen(source, loginEntrance, loginViewModel)
            LoginStep.ONE_KEY_LOGIN -> {
                OneKeyLoginScreen(
                    source = source,
                    loginEntrance,
                    pageName = if (loginType == LoginType.WX) "bind_direct_phone"
                    else "login_direct_phone",
                    viewModel = loginViewModel
                )
            }

            LoginStep.PHONE_INPUT -> {
                // curLoginType falls back to PHONE when no login type is set yet.
                PhoneInputScreen(
                    source = source,
                    loginViewModel,
                    pageName = if (loginType == LoginType.WX) "bind_phone"
                    else "login_phone",
                    curLoginType = loginType ?: LoginType.PHONE,
                    agreementSource = loginEntrance,
                )
            }

            LoginStep.CODE_INPUT -> {
                VerificationCodeScreen(
                    viewModel = loginViewModel,
                    source = source,
                    pageName = if (loginType == LoginType.WX) "bind_verify_code"
                    else "verify_code",
                    loginEntrance = loginEntrance
                )
            }
        }
        // Placed after the page content so the title bar is drawn on top of it.
        TitleBar(
            title = "",
            navIcon = if (step == LoginStep.LOGIN_LIST) null else AppIcons.backIcon(),
            navIconStyle = LiquidIconStyle.WhiteLiquid,
            onNavClick = {
                loginViewModel.draftTask?.invoke()
            },
            actionIcon = if (
                step == LoginStep.LOGIN_LIST &&
                !(config.needForceLogin && config.useForceLoginLogic)
            ) {
                // Shown only on the list page when forced login is not fully active; with
                // needForceLogin true but useForceLoginLogic false the close icon still appears.
                AppIcons.closeIcon()
            } else {
                null
            },
            actionIconStyle = LiquidIconStyle.WhiteLiquid,
            onActionClick = { handleCloseClick(activity, loginEntrance) },
        )
    }
    // Forced login needs both flags plus the list page, the same condition that hides the close
    // icon, so the user has no in-app way to leave.
    if (
        config.needForceLogin &&
        config.useForceLoginLogic &&
        step == LoginStep.LOGIN_LIST
    ) {
        FinishBackHandler()
    } else {
        // Enabled only off the list page; on the list without forced login, back goes to the next
        // handler in the dispatcher.
        BackHandler(step != LoginStep.LOGIN_LIST) {
            // The view model's flows are read when back is pressed, not the composed snapshot
            // values, so the step in effect at that moment decides the action.
            val stateFlow = loginViewModel.stepState
            val loginTypeState = loginViewModel.loginTypeState
            val phoneInput = loginViewModel.phoneInputFlow

            when (stateFlow.value) {
                // Clears the typed code but keeps the phone number, so the phone page reopens
                // filled in.
                LoginStep.CODE_INPUT -> {
                    val codeFlow = loginViewModel.codeFlow
                    codeFlow.update { "" }
                    stateFlow.update { LoginStep.PHONE_INPUT }
                }

                LoginStep.PHONE_INPUT -> {
                    // The one-key page is the previous page only while one-key is enabled and
                    // pre-login is still valid. Only a PHONE login type is cleared, so a WX type
                    // survives for binding; the other branch returns to the list and resets
                    // everything.
                    if (loginViewModel.oneKeyEnabled && OneKeyLoginHelper.isPreLoginValid()) {
                        stateFlow.update { LoginStep.ONE_KEY_LOGIN }
                        phoneInput.update { state -> state.copy(phoneNumber = "", formattedPhone = "") }
                        if (loginTypeState.value == LoginType.PHONE) {
                            loginTypeState.update { null }
                        }
                    } else {
                        stateFlow.update { LoginStep.LOGIN_LIST }
                        phoneInput.update { state -> state.copy(phoneNumber = "", formattedPhone = "") }
                        loginViewModel.pendingTask = null
                        loginTypeState.update { null }
                    }
                }

                LoginStep.ONE_KEY_LOGIN -> {
                    stateFlow.update { LoginStep.LOGIN_LIST }
                    loginViewModel.pendingTask = null
                    loginTypeState.update { null }
                    // Turning one-key off means a later back from phone input skips the one-key
                    // page and goes to the list.
                    loginViewModel.oneKeyEnabled = false
                }

                else -> {}
            }
        }
    }
    return Unit
}

/** The close button leaves the login page and logs the click with its entrance. */
fun handleCloseClick(activity: androidx.activity.OnBackPressedDispatcherOwner?, loginEntrance: String): Any {
    // With a null owner nothing is popped, but the click is still logged.
    activity?.onBackPressedDispatcher?.onBackPressed()
    UiHelpers.dispatchLog(
        AppLogEventBuilder.create(
            "page_click",
            "current_page",
            "login_main",
        ),
        "click_name",
        "close",
        "login_entrance",
        loginEntrance,
    )
    return Unit
}
