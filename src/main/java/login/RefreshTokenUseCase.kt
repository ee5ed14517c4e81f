package login

import auth.RefreshTokenResult
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.login.RefreshTokenRequest
import com.callelor.moment.home.page.login.api.LoginApi
import errors.ErrorMessages
import guest.FetchableRegistry
import logging.Logger2
import ltyb.UserSession

/**
 * POST token_refresh with the session's refresh token; the new pair goes into [UserSession].
 * Without any session a guest session is started instead. A thrown request fails with code -1.
 */
class RefreshTokenUseCase {
    /** [execute], called as the use case itself. */
    suspend operator fun invoke(): RefreshTokenResult = execute()

    suspend fun execute(): RefreshTokenResult {
        val refreshToken = UserSession.refreshToken
        if (refreshToken.isEmpty()) {
            return if (FetchableRegistry.ensureSession()) RefreshTokenResult.RefreshTokenSuccess
            else RefreshTokenResult.RefreshTokenFailure(-1, ErrorMessages.defaultMessage())
        }
        return try {
            val response = LoginApi.instance.refreshToken(RefreshTokenRequest(refreshToken))
            val data = response.data
            if (response.isSuccess() && data != null) {
                UserSession.updateTokens(data.accessToken, data.refreshToken)
                RefreshTokenResult.RefreshTokenSuccess
            } else {
                Logger2.logE("token refresh failed: ${response.code} ${response.msg}", "RefreshTokenUseCase")
                RefreshTokenResult.RefreshTokenFailure(response.code ?: -1, response.responseMsg())
            }
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            RefreshTokenResult.RefreshTokenFailure(-1, ErrorMessages.networkError())
        }
    }
}
