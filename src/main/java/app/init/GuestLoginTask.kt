/*
 * Performs a guest login through the login use case shared by TokenRefreshInitTask and returns
 * whether it succeeded.
 */
package app.init

import ltyb.UserSession
import com.callelor.moment.common.bean.login.LoginType
import guest.FetchableHolder
import logging.Logger2
import usecase.LoginResult

class GuestLoginTask : FetchableHolder {

    override suspend fun loginAsGuest(): Boolean {
        return when (val result = TokenRefreshInitTask.loginUseCase.execute(LoginType.GUEST.value)) {
            is LoginResult.LoginSuccess -> {
                val loginData = result.data
                // The session is signed in only on success.
                UserSession.signIn(loginData)
                Logger2.logWTF("游客态注册成功，用户ID: ${loginData.userId}", "AiApplication")
                true
            }
            is LoginResult.LoginFailure -> {
                // On failure the session is left unchanged and the message and code are logged.
                Logger2.logWTF("游客态注册失败: ${result.message}, code: ${result.code}", "AiApplication")
                false
            }
        }
    }
}
