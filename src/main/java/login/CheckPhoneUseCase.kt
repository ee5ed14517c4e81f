package login

import app.login.SmsSendResult
import app.login.SmsSendSuccess
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.login.CheckPhoneRequest
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.home.page.login.api.LoginApi
import errors.ErrorMessages
import logging.Logger2

/** POST check_phone before a code is sent; a thrown request fails with code -1. */
class CheckPhoneUseCase {
    suspend fun check(sourceLoginType: LoginType, phoneNumber: String, geeTestCaptcha: String): SmsSendResult {
        return try {
            val response = LoginApi.instance.checkPhone(
                CheckPhoneRequest(phoneNumber, sourceLoginType.value, geeTestCaptcha)
            )
            if (response.isSuccess()) {
                SmsSendSuccess
            } else {
                SmsSendResult.SmsSendFailure(response.code ?: -1, response.responseMsg())
            }
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            SmsSendResult.SmsSendFailure(-1, ErrorMessages.networkError())
        }
    }
}
