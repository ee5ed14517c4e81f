/*
 * Sets up the one-tap login manager, requests a pre-login, starts account login with the caller's
 * views and callbacks, and sends analytics events for the init, pre-login and token steps. init3
 * must run first: it pre-initialises and configures the manager, then calls preLogin. Each login
 * request takes a fresh value of a shared counter, which goes to the login callback with the
 * success and failure lambdas.
 */
package app.login3

import app.analytics2.AppLogCallbacks
import app.analytics2.AppLogEventBuilder
import logging.Logger2
import app.login.LoginActionLambda
import app.onekey.model.OneKeyLoginParam
import com.g.gysdk.GYManager
import com.g.gysdk.GyConfig
import com.callelor.moment.common.BaseApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.bytes.DebugConfig
import kotlin.time.Duration.Companion.seconds

object OneKeyLoginHelper {
    private const val TAG = "OneKeyLoginHelper"
    /**
     * Timeout passed to every pre-login request from preLogin; account login uses its own literal
     * 5000 instead.
     */
    const val DEFAULT_PRE_LOGIN_TIMEOUT = 8000

    /**
     * Shared by all calls to fillOneKeyLoginMessage, which increment it before each request, so
     * the first request gets 1, the second 2, and so on.
     */
    internal var bindOneKeyLoginModCount = 0

    fun init3() {
        Logger2.logD("initialize", TAG)
        GYManager.getInstance().preInit(BaseApplication.instance)
        // Both debug switches follow the app's debug setting, so release builds configure the
        // manager with debug off.
        GYManager.getInstance().init(
            GyConfig.with(BaseApplication.instance)
                .preLoginUseCache(true)
                .debug(DebugConfig.isDebug())
                .eLoginDebug(DebugConfig.isDebug())
                .callBack(
                    AppLogCallbacks(6)
                ).build()
        )
        // Runs after init so the pre-login request goes to a manager that is already configured.
        preLogin()
        BaseApplication.instance.applicationScope.launch {
            repeat(15) {
                delay(2.seconds)
            }
        }
    }

    fun isPreLoginValid(): Boolean {
        val eLoginPrefetchTokenResult = GYManager.getInstance().isPreLoginResultValid()
        Logger2.logD("isPreLoginResultValid : $eLoginPrefetchTokenResult", TAG)
        return eLoginPrefetchTokenResult
    }

    fun preLogin() {
        // Skips a new request while the previous pre-login result is still valid, so repeated
        // calls don't refetch.
        if (!isPreLoginValid()) {
            GYManager.getInstance().ePreLogin(
                DEFAULT_PRE_LOGIN_TIMEOUT,
                PreLoginCallback(),
            )
        }
    }

    /** [fillOneKeyLoginMessage] under the name the login page's one-tap setup (OneKeyLoginSetup) calls it by. */
    fun oneKeyLogin(
        oneKeyLoginParam: OneKeyLoginParam,
        onLoginSuccess: LoginActionLambda,
        onLoginFailed: LoginActionLambda,
    ) = fillOneKeyLoginMessage(oneKeyLoginParam, onLoginSuccess, onLoginFailed)

    fun fillOneKeyLoginMessage(
        oneKeyLoginParam: OneKeyLoginParam,
        onLoginSuccess: LoginActionLambda,
        onLoginFailed: LoginActionLambda,
    ) {
        Logger2.logD("fillOneKeyLoginMessage call", TAG)
        // Pre-increment: the counter is bumped before the callback is built, so the callback holds
        // this request's number, not the previous one.
        val curModCount = ++bindOneKeyLoginModCount
        val gyParam = oneKeyLoginParam.toGYParam()
        GYManager.getInstance().eAccountLogin(
            gyParam,
            5000,
            OneKeyLoginCallback(onLoginSuccess, curModCount, onLoginFailed),
        )
    }


    /**
     * Nulls become empty strings so every key is always sent; here code goes under err_code, while
     * the other two reports send code and err_code separately.
     */
    fun reportInit(isSuccess: Boolean, code: Int?, errMsg: String? = null) {
        with(AppLogEventBuilder.create("one_tap_login_init_tec")) {
            putBoolean("is_success", isSuccess)
            putString("err_msg", errMsg ?: "")
            putString("err_code", code?.toString() ?: "")
            reportAsync()
        }
    }

    fun reportPreLogin(
        isSuccess: Boolean,
        code: Int?,
        errMsg: String? = null,
        errCode: Int? = null,
        operateMetaCode: String? = null
    ) {
        with(AppLogEventBuilder.create("one_tap_login_prelogin_tec")) {
            putBoolean("is_success", isSuccess)
            putString("err_msg", errMsg ?: "")
            putString("code", code?.toString() ?: "")
            putString("err_code", errCode?.toString() ?: "")
            putString("operate_meta_code", operateMetaCode ?: "")
            reportAsync()
        }
    }

    fun reportAccountLogin(
        isSuccess: Boolean,
        code: Int?,
        errMsg: String? = null,
        errCode: Int? = null,
        operateMetaCode: String? = null
    ) {
        with(AppLogEventBuilder.create("one_tap_login_token_tec")) {
            putBoolean("is_success", isSuccess)
            putString("err_msg", errMsg ?: "")
            putString("code", code?.toString() ?: "")
            putString("err_code", errCode?.toString() ?: "")
            putString("operate_meta_code", operateMetaCode ?: "")
            reportAsync()
        }
    }

}
