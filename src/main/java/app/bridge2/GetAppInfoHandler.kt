/*
 * Replies to "getAppInfo" with the application id and version name from AppBuildConfig; it ignores
 * the request params and has no error path.
 */
package app.bridge2

import app.config2.AppBuildConfig
import app.response.CallbackUtil
import app.response.JsCallback
import app.response.JsMessage
import app.response.ResponseHost
import app.response.ResponseUtils
import org.json.JSONObject

class GetAppInfoHandler : ResponseHost {

    override fun getTag(): String = "getAppInfo"

    override fun createError(message: String?): JSONObject {
        return ResponseUtils.createErrorResult(message)
    }

    override fun handle(message: JsMessage, callback: JsCallback) {
        // The success payload holds exactly two keys, packageName and appVersion, and both values
        // are fixed at build time.
        val data = JSONObject().apply {
            put("packageName", AppBuildConfig.APPLICATION_ID)
            put("appVersion", AppBuildConfig.VERSION_NAME)
        }
        CallbackUtil.respond(
            callback,
            ResponseUtils.createSuccessResult(data)
        )
    }

    override fun createSuccess(result: JSONObject?): JSONObject {
        return ResponseUtils.createSuccessResult(result)
    }
}
