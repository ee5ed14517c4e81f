/*
 * Answers the page's "close" bridge call by running the injected close action and then replying
 * with an empty success result; the request params are never read.
 */
package app.bridge2

import app.response.CallbackUtil
import app.response.JsCallback
import app.response.JsMessage
import app.response.ResponseHost
import app.response.ResponseUtils
import org.json.JSONObject

class CloseHandler(
    private val close: () -> Unit
) : ResponseHost {

    override fun getTag(): String = "close"

    override fun createError(message: String?): JSONObject {
        return ResponseUtils.createErrorResult(message)
    }

    override fun handle(message: JsMessage, callback: JsCallback) {
        // The close action runs before the reply is built, so the page's callback is queued only
        // after it returns.
        close()
        CallbackUtil.respond(callback, createSuccess(null))
    }

    override fun createSuccess(result: JSONObject?): JSONObject {
        return ResponseUtils.createSuccessResult(result)
    }
}
