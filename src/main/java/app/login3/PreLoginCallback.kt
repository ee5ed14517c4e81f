/*
 * Handles pre-login outcomes: success is logged and reported with the response code, which is null
 * when the response is null; failure is not reported here but launches PreLoginCompensateHandler
 * as a coroutine on the application scope, given the failed response.
 */
package app.login3

import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.callelor.moment.common.BaseApplication
import json.GsonHelper
import kotlinx.coroutines.launch
import logging.Logger2
import prelogin.PreLoginCompensateHandler

class PreLoginCallback : GyCallBack {
    override fun onSuccess(response: GYResponse?) {
        Logger2.logD("preLogin success : ${GsonHelper.toJson(response)}", "OneKeyLoginHelper")
        OneKeyLoginHelper.reportPreLogin(true, response?.code)
    }

    override fun onFailed(response: GYResponse?) {
        Logger2.logD("preLogin failed : ${GsonHelper.toJson(response)}", "OneKeyLoginHelper")
        BaseApplication.getScope().launch(block = PreLoginCompensateHandler(response))
    }
}
