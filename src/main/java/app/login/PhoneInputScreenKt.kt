/*
 * Builds a phone-number screen for login or phone binding and sends its user events to a
 * LoginViewModel. The composable reads phoneUiState and loginUiState, and the private handlers
 * below write changes back through mutablePhoneUiState.update, so every change then recomposes the
 * screen. The next button calls sendVerifyCode with the typed digits. Two overlays appear when the
 * state sets phoneExistsInfo or showAgreementDialog, and their buttons reset the state, continue
 * the login, or launch loginWithExistingPhone, with cancel and login choices reported through
 * LoginTracker.
 */
package app.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.common.bean.login.isBindType
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.analytics2.PageTracker
import app.analytics2.rememberPageTracker
import theme.AppTheme
import theme.widget.whiteLiquidStyle
import app.ui.debounceClick
import app.ui.debugTestTag
import app.compose.widget.BottomButton
import app.lazy.CommonHorizontalOverlayEx
import app.compose.widget.RatioIcon
import app.locale.LocaleStrings

@Composable
fun PhoneInputScreen(
    source: String,
    viewModel: LoginViewModel = viewModel(),
    pageName: String,
    curLoginType: LoginType,
    agreementSource: String? = null
) {
    // The same tracker is handed to sendVerifyCode and to both agreement link handlers, and
    // agreementSource reaches it through a lambda instead of a plain value.
    val pageTracker = rememberPageTracker(pageName, source, sourceBlock = { agreementSource })
    val phoneUiState by viewModel.phoneUiState.collectAsState()
    // The stored phone has already passed through onPhoneChanged, so it holds only digits and at
    // most 11 of them; an empty error string means no error is shown.
    val curShowPhone = phoneUiState.phone
    val phoneError = phoneUiState.error
    
    // 只需要订阅必要的状态
    val loginUiState by viewModel.loginUiState.collectAsState()
    
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // When this flag is true, the agreement overlay at the end of this function is shown on top of
    // the screen.
    val showLoadingIndicator = phoneUiState.showAgreementDialog


    // Keyed on Unit, so the phone field asks for focus once, when the screen first enters
    // composition, and not on every recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

  
    // imePadding keeps the content clear of the keyboard; the two weight(1f) ConstraintLayouts
    // split the leftover height equally, which centers the fixed 56dp input row between them.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            val title = createRef()

            // isBindType(curLoginType) picks the bind-phone title; any other login type gets the
            // experience title.
            Text(
                text = if (!isBindType(curLoginType)) {
                    stringResource(HomeStringIds.home_login_experience_full)
                } else {
                    stringResource(HomeStringIds.home_login_bind_phone)
                },
                modifier = Modifier.constrainAs(title) {
                    centerTo(parent)
                },
                color = AppTheme.colors.textPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.W600
            )
        }
        
        Row(
            modifier = Modifier
                .padding(horizontal = 22.dp)
                .whiteLiquidStyle()
                .fillMaxWidth()
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Box(
                modifier = Modifier.padding(start = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                // The country code is fixed text only; it is never part of the phone value, so
                // sendVerifyCode gets just the local digits.
                Text(
                    text = "+86",
                    color = AppTheme.colors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W500
                )
            }

            // Every edit goes through onPhoneChanged, so pasted letters, spaces or extra digits
            // are removed before they reach state. The field then shows the filtered value, not
            // the raw input.
            TextField(
                value = curShowPhone,
                onValueChange = { onPhoneChanged(viewModel,it) },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester)
                    .debugTestTag("login_phone_input"),
                placeholder = { Text(text = stringResource(HomeStringIds.home_login_phone_hint)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = AppTheme.colors.textPrimary,
                    unfocusedTextColor = AppTheme.colors.textPrimary,
                    focusedContainerColor = AppTheme.colors.transparent,
                    unfocusedContainerColor = AppTheme.colors.transparent,
                    disabledContainerColor = AppTheme.colors.transparent,
                    focusedIndicatorColor = AppTheme.colors.transparent,
                    unfocusedIndicatorColor = AppTheme.colors.transparent,
                ),
                textStyle = TextStyle(
                    color = AppTheme.colors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W500,
                )
            )

           
        }

        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // The error text is pinned to the top, the button is centered, and the privacy row
            // hangs below the button.
            val (nextButton, privacyRow, errorText) = createRefs()

            // A blank error string draws nothing here, and the same check also gates the next
            // button.
            if (phoneError.isNotBlank()) {
                Text(
                    text = phoneError,
                    modifier = Modifier.constrainAs(errorText) {
                        top.linkTo(parent.top)
                        centerHorizontallyTo(parent)
                    },
                    style = TextStyle(
                        color = AppTheme.colors.textError,
                        fontSize = 13.sp,
                        fontWeight = FontWeight(400),
                    )
                )
            }

            // Both this row and the checkbox icon inside it call onPrivacyCheckToggled through
            // debounceClick.
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .constrainAs(privacyRow) {
                        top.linkTo(nextButton.bottom)
                        start.linkTo(parent.start)
                    }
                    .debounceClick { onPrivacyCheckToggled(viewModel) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                RatioIcon(
                    modifier = Modifier
                        .debugTestTag("login_privacy_checkbox")
                        .debounceClick { onPrivacyCheckToggled(viewModel) },
                    checked = phoneUiState.isPrivacyChecked,
                    size = 16.dp
                )

                val textSecondary = AppTheme.colors.textSecondary
                val textPrimary = AppTheme.colors.textPrimary
                // Keyed only on the two colors, so the annotated text and its link lambdas are
                // rebuilt only when the theme colors change. The lambdas keep the viewModel and
                // pageTracker captured at the first build.
                val privacyText = remember(textSecondary, textPrimary) {
                    PrivacyPolicyText.buildAgreementText(
                        textSecondary,
                        textPrimary,
                        12.sp,
                        { onOperatorLinkClickFirst(viewModel, pageTracker) },
                        { onOperatorLinkClickSecond(viewModel, pageTracker) }
                    )
                }
                Text(
                    text = privacyText,
                    modifier = Modifier.padding(start = 4.dp),
                    fontSize = 12.sp
                )
            }

            BottomButton(
                modifier = Modifier
                    .debugTestTag("login_phone_next_button")
                    .padding(horizontal = 16.dp)
                    .constrainAs(nextButton) {
                        centerTo(parent)
                    },
                enabled = curShowPhone.length == 11 && !loginUiState.loading && phoneError.isBlank(),
                text = stringResource(HomeStringIds.home_login_verify_and_login),
                onClick = {
                    focusManager.clearFocus()
                    viewModel.sendVerifyCode(curShowPhone, pageTracker, agreementSource)
                }
            )
        }
    }


    // A non-null phoneExistsInfo shows the confirm/cancel overlay. Cancel clears this field, which
    // hides the overlay again.
    if (phoneUiState.phoneExistsInfo != null) {
        CommonHorizontalOverlayEx(
            title = stringResource(HomeStringIds.home_login_phone_exists_title),
            confirmText = stringResource(HomeStringIds.home_login_phone_exists_confirm),
            cancelText = stringResource(CommonStrings.common_cancel),
            onCancelAction = { onCancelLogin(viewModel) },
            onConfirmAction = { onLoginClick(viewModel) }
        )
    }

    if(showLoadingIndicator){
        val textTertiary = AppTheme.colors.textTertiary
        val textPrimary = AppTheme.colors.textPrimary
        // This uses the same builder as the in-row agreement text, here with the tertiary color
        // and 15sp, and it is keyed on colors in the same way.
        val agreementText = remember(textTertiary, textPrimary) {
            PrivacyPolicyText.buildAgreementText(
                textTertiary,
                textPrimary,
                15.sp,
                { onOperatorLinkClickFirst(viewModel, pageTracker) },
                { onOperatorLinkClickSecond(viewModel, pageTracker) }
            )
        }
        CommonHorizontalOverlayEx(
            title = stringResource(HomeStringIds.home_login_agreement_title),
            message = agreementText,
            cancelText = stringResource(HomeStringIds.home_login_disagree),
            confirmText = stringResource(HomeStringIds.home_login_agree),
            onCancelAction = { onAgreementRejected(viewModel) },
            onConfirmAction = { onAgreementAccepted(viewModel) }
        )
    }
}

// 事件处理函数
private fun onPhoneChanged(viewModel: LoginViewModel, phone: String) {
    // 只保留数字
    val filteredPhone = phone.filter { it.isDigit() }.take(11)
    
    // The error is decided inside the same atomic update that stores the phone, so the two can't
    // drift apart. Only a complete 11-digit number is checked: it must start with 1, then a digit
    // from 3 to 9, then nine more digits. Shorter input always clears the error.
    viewModel.mutablePhoneUiState.update { currentState ->

        // 验证手机号格式
        val error = when {
            // For example, "13812345678" passes and gives "". "10012345678" fails on its second
            // digit and gets the localized phone error. "138" is too short to check, so it also
            // gives "".
            filteredPhone.isNotEmpty() && filteredPhone.length == 11 && !filteredPhone.matches("^1[3-9]\\d{9}$".toRegex())  -> {
                LocaleStrings.getString( HomeStringIds.home_login_phone_error)
            }
            else -> ""
        }
        
        // copy keeps every other field, such as isPrivacyChecked and phoneExistsInfo, unchanged
        // while typing.
        currentState.copy(
            phone = filteredPhone ,
            error = error
        )
    }
}

/**
 * The row and the icon both call this to flip the current value; it does not set a fixed value.
 */
private fun onPrivacyCheckToggled(viewModel: LoginViewModel) {
    viewModel.mutablePhoneUiState.update { currentState ->
        currentState.copy(isPrivacyChecked = !currentState.isPrivacyChecked)
    }
}


private fun onCancelLogin(viewModel: LoginViewModel) {
    // With no selected login type the event is reported as WX, and a missing loginEntrance is
    // reported as an empty entrance.
    val selectedType = viewModel.selectedLoginType.value ?: LoginType.WX
    val entrance = viewModel.loginEntrance?.entrance ?: ""
    LoginTracker.trackLoginOperation(
        loginType = selectedType,
        loginSource = viewModel.loginSource,
        entrance = entrance,
        operType = "cancel"
    )

    // Clearing the phone drops its length to 0, which disables the next button. Clearing
    // phoneExistsInfo dismisses the overlay.
    viewModel.mutablePhoneUiState.update { currentState ->
        currentState.copy(phone = "", phoneExistsInfo = null)
    }
}

/**
 * Rejecting the agreement unchecks privacy and closes the dialog without continuing any login.
 */
private fun onAgreementRejected(viewModel: LoginViewModel) {
    viewModel.mutablePhoneUiState.update { currentState ->
        currentState.copy(isPrivacyChecked = false, showAgreementDialog = false)
    }
}

private fun onAgreementAccepted(viewModel: LoginViewModel ) {
    // MutableStateFlow.update finishes before continueLogin runs, so the state already shows the
    // agreement checked and the dialog closed when the login resumes.
    viewModel.mutablePhoneUiState.update { currentState ->
        currentState.copy(isPrivacyChecked = true, showAgreementDialog = false)
    }
    viewModel.continueLogin()
}


/**
 * Reports the same fields as onCancelLogin but with operType "login". Unlike cancel, it leaves
 * phoneExistsInfo untouched.
 */
private fun onLoginClick(viewModel: LoginViewModel) {
    // 获取当前选择的登录方式
    val selectedType = viewModel.selectedLoginType.value ?: LoginType.WX
    val entrance = viewModel.loginEntrance?.entrance ?: ""
    LoginTracker.trackLoginOperation(
        loginType = selectedType,
        loginSource = viewModel.loginSource,
        entrance = entrance,
        operType = "login"
    )

    // Runs in viewModelScope, so the login work is tied to the ViewModel's lifetime and not to
    // this composition.
    viewModel.viewModelScope.launch {
        viewModel.loginWithExistingPhone()
    }

}

/**
 * The first agreement link opens the user agreement and passes along the screen's tracker.
 */
private fun onOperatorLinkClickFirst(
    viewModel: LoginViewModel,
    curPageTracker: PageTracker
) {
    viewModel.openUserAgreement(curPageTracker)
}

/**
 * The second agreement link opens the privacy policy, also with the screen's tracker.
 */
private fun onOperatorLinkClickSecond(
    viewModel: LoginViewModel,
    curPageTracker: PageTracker
) {
    viewModel.openPrivacyPolicy(curPageTracker)
}
