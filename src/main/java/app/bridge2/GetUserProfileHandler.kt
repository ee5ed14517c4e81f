/*
 * Replies to "getUserProfile" with the user id plus the nickname and avatar from UserSession's
 * cached profile, ignoring the request params.
 */
package app.bridge2

import app.response.CallbackUtil
import app.response.JsCallback
import app.response.JsMessage
import app.response.ResponseHost
import app.response.ResponseUtils
import ltyb.UserSession
import org.json.JSONObject

class GetUserProfileHandler : ResponseHost {

    override fun getTag(): String = "getUserProfile"

    override fun createError(message: String?): JSONObject {
        return ResponseUtils.createErrorResult(message)
    }

    override fun handle(message: JsMessage, callback: JsCallback) {
        val data = JSONObject().apply {
            put("userId", UserSession.userId)
            // When userProfile is null, both nickname and avatar evaluate to null, and org.json's
            // put then leaves those keys out of the payload entirely.
            put("nickname", UserSession.userProfile?.nickname)
            put("avatar", UserSession.userProfile?.avatar)
        }
        CallbackUtil.respond(callback, ResponseUtils.createSuccessResult(data))
    }

    override fun createSuccess(result: JSONObject?): JSONObject {
        return ResponseUtils.createSuccessResult(result)
    }
}
