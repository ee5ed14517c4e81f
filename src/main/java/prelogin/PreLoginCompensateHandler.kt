package prelogin

import app.login3.OneKeyLoginHelper
import app.login3.toOneKeyLoginResult
import com.g.gysdk.GYResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Reports a failed carrier pre-login with the operator's error code and result code parsed from
 * the response. The next pre-login is asked for by the one-tap callbacks, not here.
 */
class PreLoginCompensateHandler(private val response: GYResponse?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val operatorData = response.toOneKeyLoginResult()?.operatorData
        OneKeyLoginHelper.reportPreLogin(
            false,
            response?.code,
            response?.msg,
            operatorData?.errorCode,
            operatorData?.metadata?.resultCode
        )
    }
}
