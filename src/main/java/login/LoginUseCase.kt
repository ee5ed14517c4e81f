package login

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.login.LoginRequest
import com.callelor.moment.home.page.login.api.LoginApi
import errors.ErrorMessages
import logging.Logger2
import usecase.LoginResult

/**
 * POST login for every login type. A thrown request counts as a failure with code -1 and the
 * network error text.
 */
class LoginUseCase {
    suspend fun execute(
        loginChannel: String,
        phoneNumber: String = "",
        smsCode: String = "",
        authCode: String = "",
        oneClickToken: String = "",
        gyUid: String = "",
        captcha: String = "",
    ): LoginResult {
        return try {
            val response = LoginApi.instance.login(
                LoginRequest(loginChannel, phoneNumber, smsCode, authCode, oneClickToken, gyUid, captcha)
            )
            val data = response.data
            if (response.isSuccess() && data != null) {
                LoginResult.LoginSuccess(data)
            } else {
                LoginResult.LoginFailure(response.code ?: -1, response.responseMsg())
            }
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            LoginResult.LoginFailure(-1, ErrorMessages.networkError())
        }
    }

    /** [execute] under the names the one-key login passes: [loginType] is the channel, [gyToken] the one-click token. */
    suspend fun execute(loginType: String, captcha: String, gyToken: String, gyUid: String): LoginResult =
        execute(loginChannel = loginType, oneClickToken = gyToken, gyUid = gyUid, captcha = captcha)
}
