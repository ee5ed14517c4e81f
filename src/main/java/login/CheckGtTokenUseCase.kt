package login

import app.login.PhoneLoginMode
import app.usecase.OneKeyLoginResult
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.login.LoginRequest
import com.callelor.moment.home.page.login.api.LoginApi
import errors.ErrorMessages
import logging.Logger2

/** POST check_gt_token with the carrier token before a one-tap login; a thrown request fails with -1. */
class CheckGtTokenUseCase {
    suspend fun check(gyToken: String, gyUid: String, geeTestCaptcha: String, loginType: String): OneKeyLoginResult {
        return try {
            val response = LoginApi.instance.checkGtToken(
                LoginRequest(loginType, gtToken = gyToken, gyUid = gyUid, captcha = geeTestCaptcha)
            )
            if (response.isSuccess()) {
                PhoneLoginMode
            } else {
                OneKeyLoginResult.OneKeyLoginFailure(response.code ?: -1, response.responseMsg())
            }
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            OneKeyLoginResult.OneKeyLoginFailure(-1, ErrorMessages.networkError())
        }
    }
}
