/*
 * Starts one-key login once the Compose-held views it draws into all exist, and handles the
 * one-key button's click and error outcomes. start reads the five MutableState view holders and
 * marks the login as started. It then passes the views, a OneKeyLoginCallback and
 * LoginActionLambda instances to OneKeyLoginHelper.oneKeyLogin. onOneKeyLoginClick tracks the
 * click, then either rejects it by throwing IllegalStateException with a localized message or sets
 * the login type and turns loading on. onOneKeyLoginError turns loading back off.
 */
package app.login

import app.analytics2.PageTracker
import android.app.Activity
import android.widget.CheckBox
import android.widget.TextView
import androidx.compose.runtime.MutableState
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.flow.update
import app.locale.LocaleStrings
import logging.Logger2
import app.login3.OneKeyLoginHelper
import app.onekey.model.OneKeyLoginParam

class OneKeyLoginSetup(
    private val activity: Activity?,
    private val viewModel: LoginViewModel,
    private val isLoginStarted: MutableState<Boolean>,
    private val mTvPhoneView: MutableState<TextView?>,
    private val mSubtitleView: MutableState<TextView?>,
    private val mLoginBtn: MutableState<TextView?>,
    private val mPrivacyCheckBox: MutableState<CheckBox?>,
    private val mUserPrivateView: MutableState<TextView?>,
    private val tracker: PageTracker?
) {
    // Starts one-key login only once, as soon as every view it needs has been created.
    suspend fun start() {
        if (!isLoginStarted.value) {
            if (mTvPhoneView.value != null && mSubtitleView.value != null && mLoginBtn.value != null && mPrivacyCheckBox.value != null && mUserPrivateView.value != null) {
                // Set before the helper call, so any later start call does nothing; this class
                // never resets it.
                isLoginStarted.value = true
                val param =
                    OneKeyLoginParam(
                        activity,
                        mTvPhoneView.value,
                        mSubtitleView.value,
                        mLoginBtn.value,
                        mPrivacyCheckBox.value,
                        mUserPrivateView.value,
                        OneKeyLoginCallback(
                            viewModel,
                            tracker,
                            3
                        ),
                        LoginActionLambda(viewModel, 2)
                    )
                OneKeyLoginHelper.oneKeyLogin(
                    param,
                    LoginActionLambda(viewModel, 0),
                    LoginActionLambda(viewModel, 1)
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun onOneKeyLoginClick(viewModel: LoginViewModel, tracker: PageTracker?) {
            val agreementState = viewModel.privacyAgreementState
            val loginTypeState = viewModel.loginTypeState
            // Tracking runs before any check, so rejected clicks are recorded too; a missing
            // loginTrackParam sends an empty entrance.
            tracker?.trackPageClick(
                "phone_verify_login_direct",
                mapOf(
                    "login_entrance" to (viewModel.loginTrackParam?.loginEntrance
                        ?: "")
                )
            )
            // Without agreement the dialog flag is raised and the exception tells the caller the
            // click was refused; loading stays unchanged.
            if (!agreementState.value.agreed) {
                agreementState.update { it.copy(showAgreementDialog = true) }
                throw IllegalStateException(LocaleStrings.getString(HomeStringIds.home_login_agree_first))
            } else if (!OneKeyLoginHelper.isPreLoginValid()) {
                // When the pre-fetched number data is unusable, the user is sent to manual phone
                // input before the exception is thrown.
                viewModel.handleOneKeyLoginJumpToPhoneInput()
                Logger2.logE("预取号数据不可用,跳转到输入手机号页面", "LoginViewModel")
                throw IllegalStateException(LocaleStrings.getString(HomeStringIds.home_login_pre_login_unavailable))
            } else {
                // A login type already chosen is kept; only a null one is replaced with
                // PHONE_ONE_CLICK.
                if (loginTypeState.value == null) {
                    loginTypeState.update { LoginType.PHONE_ONE_CLICK }
                    viewModel.setLoginType(loginTypeState.value ?: LoginType.PHONE_ONE_CLICK)
                }
                viewModel.uiState.update { it.copy(loading = true) }
            }
        }

        @JvmStatic
        fun onOneKeyLoginError(viewModel: LoginViewModel, msg: String) {
            viewModel.uiState.update { it.copy(loading = false) }
            Logger2.logD("handleOneKeyLoginUiError: $msg", "LoginViewModel")
        }
    }
}
