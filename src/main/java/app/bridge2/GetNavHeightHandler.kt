/*
 * Replies to "getNavHeight" with the height given at construction. The value stays fixed for this
 * handler's lifetime, so a new value reaches the page only if a new handler is registered under
 * the same tag.
 */
package app.bridge2

import app.response.CallbackUtil
import app.response.JsCallback
import app.response.JsMessage
import app.response.ResponseHost
import app.response.ResponseUtils
import org.json.JSONObject

class GetNavHeightHandler(
    private val height: Int
) : ResponseHost {

    override fun getTag(): String = "getNavHeight"

    override fun createError(message: String?): JSONObject {
        return ResponseUtils.createErrorResult(message)
    }

    override fun handle(message: JsMessage, callback: JsCallback) {
        val data = JSONObject().apply {
            put("height", height)
        }
        CallbackUtil.respond(callback, ResponseUtils.createSuccessResult(data))
    }

    override fun createSuccess(result: JSONObject?): JSONObject {
        return ResponseUtils.createSuccessResult(result)
    }
}
