/*
 * Reports a failed pre-login. It first builds an operator result from the response on the IO
 * dispatcher, then passes the response code and message, plus any operator error and result codes,
 * to OneKeyLoginHelper.
 */
package share.media

import app.login3.LoginResultCoroutine
import app.login3.OneKeyLoginHelper
import com.g.gysdk.GYResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上报预登录失败结果
 */
private object CompressAndReportJob {

    suspend fun report(response: GYResponse?) {
        val operatorResult = withContext(Dispatchers.IO) {
            LoginResultCoroutine(response)()
        }

        OneKeyLoginHelper.reportPreLogin(
            isSuccess = false,
            code = response?.code,
            errMsg = response?.msg,
            errCode = operatorResult?.operatorData?.errorCode,
            operateMetaCode = operatorResult?.operatorData?.metadata?.resultCode
        )
    }
}
