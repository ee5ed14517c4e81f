/*
 * Replies to "getDeviceInfo" with a fixed platform name, the id from DeviceIdUtil, the device
 * model and the OS API level, ignoring the request params.
 */
package app.bridge2

import android.os.Build
import app.response.CallbackUtil
import app.response.JsCallback
import app.response.JsMessage
import app.response.ResponseHost
import app.response.ResponseUtils
import com.callelor.moment.common.utils.DeviceIdUtil
import org.json.JSONObject

class GetDeviceInfoHandler : ResponseHost {

    override fun getTag(): String = "getDeviceInfo"

    override fun createError(message: String?): JSONObject {
        return ResponseUtils.createErrorResult(message)
    }

    override fun handle(message: JsMessage, callback: JsCallback) {
        val data = JSONObject().apply {
            put("platform", "Android")
            put("deviceId", DeviceIdUtil.getDeviceId())
            put("model", Build.MODEL)
            // The numeric API level goes out as a string, for example "34", not as the Android
            // release name.
            put("osVersion", Build.VERSION.SDK_INT.toString())
        }
        CallbackUtil.respond(callback, ResponseUtils.createSuccessResult(data))
    }

    override fun createSuccess(result: JSONObject?): JSONObject {
        return ResponseUtils.createSuccessResult(result)
    }
}
