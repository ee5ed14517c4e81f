package app.login

import androidx.activity.OnBackPressedDispatcherOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.PageTracker
import app.locale.LocaleStrings
import app.login2.LoginStep
import app.login3.OneKeyLoginHelper
import app.onekey.model.OneKeyLoginResult
import app.tasks.SuspendTaskLambda
import app.webview.WebUrlPolicy
import app.wechat.WXManager
import com.callelor.moment.common.bean.login.LoginData
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.login.api.LoginApi
import com.callelor.moment.thirdparty.utils.wechat.listener.WxAuthListener
import json.JsonUtil
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import login.CheckGtTokenUseCase
import login.CheckPhoneUseCase
import login.LoginUseCase
import ltyb.UserSession
import ui.toast.ToastUtils

/**
 * One view model for every login step (list, one-tap, phone, code), so the phone, the code and
 * the login type survive moving between them. A WX login type means a WeChat login that still
 * has to bind a phone number.
 */
class LoginViewModel : ViewModel(), WxAuthListener {
    val loginApi: LoginApi = LoginApi.instance
    val loginUseCase = LoginUseCase()
    val checkPhoneUseCase = CheckPhoneUseCase()
    val checkGtTokenUseCase = CheckGtTokenUseCase()

    val stepState = MutableStateFlow(LoginStep.LOGIN_LIST)
    val loginTypeState = MutableStateFlow<LoginType?>(null)
    /** The login type that started the current code request. */
    val smsLoginTypeState = MutableStateFlow<LoginType?>(null)
    /** The list item waiting for the agreement dialog. */
    val pendingLoginType = MutableStateFlow<LoginType?>(null)
    val uiState = MutableStateFlow(LoginUiState())
    val phoneInputState = MutableStateFlow(PhoneInputState())
    val phoneStateFlow get() = phoneInputState
    val phoneUiState get() = phoneInputState
    val mutablePhoneUiState get() = phoneInputState
    val phoneInputFlow get() = phoneInputState
    val _phoneState get() = phoneInputState
    /** The number the code screen says the code was sent to. */
    val hint get() = phoneInputState
    val loginUiState get() = uiState

    /** [uiState] under the name the toast effect (LaunchedEffectBlock kind 21) clears it by. */
    val _uiState get() = uiState
    val stepFlow get() = stepState
    val loginStep get() = stepState
    val loginTypeFlow get() = loginTypeState
    val loginType get() = loginTypeState
    val selectedLoginType get() = loginTypeState
    val currentLoginType get() = loginTypeState
    val savedLoginType get() = smsLoginTypeState
    val agreementState = MutableStateFlow(AgreementState())
    /** [agreementState] under the name the one-tap retry after the account dialog reads it by. */
    val _agreementState get() = agreementState
    val privacyAgreementState get() = agreementState
    val loginState get() = agreementState
    val mutableLoginState get() = agreementState
    val mutableLoginType get() = loginTypeState
    val loadingState = MutableStateFlow(LoadingState())
    val code = MutableStateFlow("")
    val countdown = MutableStateFlow(0)
    val codeFlow get() = code
    val smsCode get() = code

    var loginTrackParam: LoginTrackParam? = null
    val entryInfo get() = loginTrackParam
    /** [loginTrackParam] under the name the phone form's tracking reads the entrance by. */
    val loginEntrance get() = loginTrackParam
    var captchaToken: String? = null
    var wxAuthCode: String? = null
    var wxExpectedState: String? = null
    /** The carrier token kept for a second login after an account conflict. */
    var oneKeyLoginResult: OneKeyLoginResult? = null
    var oneKeyResult: OneKeyLoginResult?
        get() = oneKeyLoginResult
        set(value) { oneKeyLoginResult = value }
    var pendingRequest: OneKeyLoginResult?
        get() = oneKeyLoginResult
        set(value) { oneKeyLoginResult = value }
    var oneKeyEnabled = false
    /** Runs once the agreement dialog is accepted. */
    var pendingTask: (() -> Unit)? = null
    /** The title bar's back: the activity's back dispatcher. */
    var draftTask: (() -> Unit)? = null
    /** Opens a web page: (title, url). */
    var onOpenLink: ((String, String) -> Unit)? = null
    var openWebPage: ((String, String) -> Unit)?
        get() = onOpenLink
        set(value) { onOpenLink = value }
    private var countdownJob: Job? = null

    val loginPage: String
        get() = when (stepState.value) {
            LoginStep.LOGIN_LIST -> "login_main"
            LoginStep.ONE_KEY_LOGIN -> "login_direct_phone"
            LoginStep.PHONE_INPUT -> "login_phone"
            LoginStep.CODE_INPUT -> "verify_code"
        }
    val loginSource: String get() = loginPage
    val trackPage: String get() = loginPage

    init {
        WXManager.addAuthListener(this)
    }

    fun onScreenEnter(
        param: LoginTrackParam,
        onTrack: (eventName: String, jsonParams: String) -> Unit,
        owner: OnBackPressedDispatcherOwner?,
    ) {
        loginTrackParam = param
        draftTask = { owner?.onBackPressedDispatcher?.onBackPressed() }
        onTrack("login_enter", JsonUtil.toJson(param) ?: "")
    }

    // region list
    fun handleLoginTypeItemClicked(loginType: LoginType) {
        if (!agreementState.value.agreed) {
            pendingLoginType.value = loginType
            loadingState.update { it.copy(showAgreementDialog = true) }
            return
        }
        pendingLoginType.value = null
        when (loginType) {
            LoginType.WX -> viewModelScope.launch {
                startWxAuth()
                loadingState.update { it.copy(isLoading = false) }
            }
            LoginType.PHONE_ONE_CLICK -> {
                loadingState.update { it.copy(isLoading = false) }
                if (OneKeyLoginHelper.isPreLoginValid()) {
                    oneKeyEnabled = true
                    stepState.value = LoginStep.ONE_KEY_LOGIN
                } else {
                    handleOneKeyLoginJumpToPhoneInput()
                }
            }
            else -> {
                loadingState.update { it.copy(isLoading = false) }
                loginTypeState.value = loginType
                stepState.value = LoginStep.PHONE_INPUT
            }
        }
    }

    /** The list's main button: one-tap when the carrier pre-login is ready, else the phone number. */
    fun handlePrimaryAction() {
        handleLoginTypeItemClicked(if (OneKeyLoginHelper.isPreLoginValid()) LoginType.PHONE_ONE_CLICK else LoginType.PHONE)
    }

    /** The agreement tick: LoginActionRunner's case 3. */
    fun toggleAgreement() {
        LoginActionRunner(this, 3).invoke()
    }

    /** A login button reached from [source]: tracked, then the list's main login. */
    fun openLogin(tracker: PageTracker, source: String) {
        tracker.trackPageClick("login", mapOf("login_entrance" to source))
        handlePrimaryAction()
    }

    fun openServiceAgreement(tracker: PageTracker) {
        tracker.trackPageClick("service_agreement", mapOf("login_entrance" to loginTrackParam?.loginEntrance.orEmpty()))
        onOpenLink?.invoke("", WebUrlPolicy.getServiceAgreementUrl())
    }

    fun openUserAgreement(tracker: PageTracker) = openServiceAgreement(tracker)

    fun openPrivacyPolicy(tracker: PageTracker) {
        tracker.trackPageClick("privacy_policy", mapOf("login_entrance" to loginTrackParam?.loginEntrance.orEmpty()))
        onOpenLink?.invoke("", WebUrlPolicy.getPrivacyPolicyUrl())
    }
    // endregion

    // region WeChat
    private suspend fun startWxAuth() {
        if (!WXManager.isWxAppInstalled()) {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_login_wechat_not_installed))
            return
        }
        val state = UUID.randomUUID().toString()
        wxExpectedState = state
        // The auth request carrying the state is sent by the task list's case 18.
        coroutineScope { app.moment.tasks.SuspendTaskLambda(18, state).invoke(this) }
    }

    override fun getWxInfoByCode(state: String?, code: String?) {
        viewModelScope.launch { WxLoginFlow(this@LoginViewModel, code.orEmpty(), state.orEmpty()).run() }
    }

    override fun onAuthError(state: String?, errCode: Int) {
        if (state == null || state != wxExpectedState) return
        wxExpectedState = null
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_login_wechat_cancelled))
    }

    /** WeChat knows no account yet (2103): bind a phone number, by one-tap when possible. */
    fun fallbackToPhoneLogin(loginType: LoginType) {
        loginTypeState.value = loginType
        if (OneKeyLoginHelper.isPreLoginValid()) {
            oneKeyEnabled = true
            stepState.value = LoginStep.ONE_KEY_LOGIN
        } else {
            stepState.value = LoginStep.PHONE_INPUT
        }
    }
    // endregion

    // region one-tap
    fun handleOneKeyLoginJumpToPhoneInput() {
        uiState.update { it.copy(loading = false) }
        if (loginTypeState.value == LoginType.PHONE_ONE_CLICK) {
            loginTypeState.value = LoginType.PHONE
        }
        stepState.value = LoginStep.PHONE_INPUT
    }

    /** "Other phone number" on the one-tap step. */
    fun onLoginClick(tracker: PageTracker) {
        tracker.trackPageClick("other_phone_login", mapOf("login_entrance" to loginTrackParam?.loginEntrance.orEmpty()))
        handleOneKeyLoginJumpToPhoneInput()
    }

    suspend fun confirmPhoneExistsLogin() {
        OneKeyLoginFlow(this).run()
    }
    // endregion

    // region phone and code
    fun switchLoginType(loginType: LoginType) {
        loginTypeState.value = loginType
        smsLoginTypeState.value = loginType
    }

    fun setLoginType(loginType: LoginType) = switchLoginType(loginType)

    fun sendVerifyCode(phone: String, tracker: PageTracker, loginEntrance: String?) {
        tracker.trackPageClick("phone_verify_login", mapOf("login_entrance" to loginEntrance.orEmpty()))
        phoneInputState.update { it.copy(phone = phone) }
        submitPhoneLogin()
    }

    /** POST check_phone then send_sms; asks for the agreement first when it is not ticked. */
    fun submitPhoneLogin() {
        if (!phoneInputState.value.isPrivacyChecked) {
            pendingTask = ::submitPhoneLogin
            phoneInputState.update { it.copy(showAgreementDialog = true) }
            return
        }
        viewModelScope.launch { checkPhoneLogin() }
    }

    fun continueLogin() {
        val task = pendingTask
        pendingTask = null
        task?.invoke()
    }

    /** "Log in with that account" in the phone-exists dialog. */
    fun loginWithExistingPhone() {
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = SuspendTaskLambda(this, null, 17) as suspend CoroutineScope.() -> Unit)
    }

    fun sendSms() {
        viewModelScope.launch { SendSmsCodeCoroutine(this@LoginViewModel).sendSms() }
    }

    fun sendCode() = sendSms()

    fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch { SendSmsCodeCoroutine(this@LoginViewModel).startCountdown() }
    }

    fun onCodeInput(value: String, onComplete: () -> Unit) {
        val digits = value.filter { it.isDigit() }.take(6)
        code.value = digits
        if (digits.length == 6) onComplete()
    }

    fun login() {
        viewModelScope.launch { PhoneLoginFlow(this@LoginViewModel).run() }
    }
    // endregion

    fun handleLoginSuccess(loginData: LoginData, phoneNumber: String) {
        UserSession.signIn(loginData.copy(phoneNumber = phoneNumber))
        uiState.update { it.copy(loading = false, loginSuccess = true) }
    }

    override fun onCleared() {
        WXManager.removeAuthListener(this)
    }

    companion object {
        /** The session UserSession restored from its saved login data: whether one is logged in. */
        @JvmStatic
        fun restoreSession(): Any = UserSession.isLoggedIn()

        @JvmStatic
        fun logout(): Any {
            UserSession.signOut()
            return Unit
        }

        @JvmStatic
        fun refreshToken(): Any? = auth.LoginManager.refreshToken()
    }
}

/** [LoginTrackParam.loginEntrance], as the one-tap page's "phone already has an account" dialog reads it. */
val LoginTrackParam.entryId: String? get() = loginEntrance
