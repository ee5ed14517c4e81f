/*
 * Receives the one-key login SDK outcome, converts the response with LoginResultCoroutine inside
 * an application-scope coroutine and hands it to the success or failure listener, then triggers a
 * fresh pre-login. Failures are forwarded only when this callback's modCount still equals
 * OneKeyLoginHelper.bindOneKeyLoginModCount, so a callback created for an older binding only logs
 * the failure.
 */
package app.login3

import app.login.LoginActionLambda
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.callelor.moment.common.BaseApplication
import json.GsonHelper
import app.audiocache.UiHelpers
import kotlinx.coroutines.launch
import logging.AppLogger
import logging.Logger2

class OneKeyLoginCallback(
    private val successListener: LoginActionLambda,
    private val modCount: Int,
    private val failureListener: LoginActionLambda
) : GyCallBack {
    override fun onSuccess(response: GYResponse) {
        UiHelpers.logConcatTag("登录成功 response:", GsonHelper.toJson(response), AppLogger, "OneKeyLoginHelper")
        BaseApplication.getScope().launch {
            successListener.invoke(LoginResultCoroutine(response)())
        }
        // Called right after launch, without waiting for the listener coroutine to finish.
        OneKeyLoginHelper.preLogin()
    }

    override fun onFailed(response: GYResponse?) {
        val bindModCount = OneKeyLoginHelper.bindOneKeyLoginModCount
        Logger2.logE(
            "fillOneKeyLoginMessage onLoginFailed， curModCount: $modCount，bindOneKeyLoginModCount: $bindModCount",
            "OneKeyLoginHelper"
        )
        // On a mismatch nothing is forwarded and no new pre-login is started.
        if (modCount == OneKeyLoginHelper.bindOneKeyLoginModCount) {
            UiHelpers.logConcatTag("登录失败 response:", GsonHelper.toJson(response), AppLogger, "OneKeyLoginHelper")
            BaseApplication.getScope().launch {
                failureListener.invoke(LoginResultCoroutine(response)())
            }
            OneKeyLoginHelper.preLogin()
        }
    }
}
