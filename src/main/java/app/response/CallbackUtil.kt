/*
 * Forwards a result and a success flag to a JsCallback; success defaults to true whatever the
 * result body says.
 */
package app.response

import org.json.JSONObject

object CallbackUtil {

    fun respond(callback: JsCallback, result: JSONObject, success: Boolean = true) {
        callback.invoke(result, success)
    }
}
