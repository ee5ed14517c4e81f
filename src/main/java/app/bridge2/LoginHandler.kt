/*
 * Starts the host's login flow and holds the reply until that flow reports back. launchLogin
 * receives a completion lambda, and the page's callback fires only when that lambda is invoked
 * with the outcome.
 */
package app.bridge2

import app.response.CallbackUtil
import app.response.JsCallback
import app.response.JsMessage
import app.response.ResponseHost
import app.response.ResponseUtils
import ltyb.UserSession
import org.json.JSONObject

class LoginHandler(
    private val launchLogin: ((Boolean) -> Unit) -> Unit
) : ResponseHost {

    override fun getTag(): String = "login"

    override fun createError(message: String?): JSONObject {
        return ResponseUtils.createErrorResult(message)
    }

    override fun handle(message: JsMessage, callback: JsCallback) {
        launchLogin { success ->
            val response = if (success) {
                ResponseUtils.createSuccessResult(
                    JSONObject().apply { put("accessToken", UserSession.accessToken) }
                )
            } else {
                // A failed login is reported with a null message and carries no token.
                createError(null)
            }
            CallbackUtil.respond(
                callback,
                response
            )
        }
    }

    override fun createSuccess(result: JSONObject?): JSONObject {
        return ResponseUtils.createSuccessResult(result)
    }
}
