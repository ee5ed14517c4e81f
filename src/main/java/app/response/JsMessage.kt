/*
 * Holds one parsed bridge call: the page's callback id, which is echoed in the reply, the handler
 * tag and the params object.
 */
package app.response

import org.json.JSONObject

data class JsMessage(
    val callbackId: Int,
    val methodName: String,
    val params: JSONObject
)
