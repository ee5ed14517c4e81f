package app.response

import org.json.JSONObject

/**
 * Answers one bridge call: [invoke] hands the result envelope back to the page with whether the
 * call went through.
 */
interface JsCallback {
    fun invoke(result: JSONObject, success: Boolean)

    /** Hands [result] back as a completed call; the envelope itself tells success from error. */
    fun respond(result: JSONObject) {
        CallbackUtil.respond(this, result)
    }
}
