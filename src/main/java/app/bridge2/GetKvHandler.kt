/*
 * Reads one value from KeyValueStore for the page. The params give the key, the value type and an
 * optional default, and the reply carries the stored value, or that default, under "value". A
 * missing key or an unknown type gets an error result instead.
 */
package app.bridge2

import app.response.CallbackUtil
import app.response.JsCallback
import app.response.JsMessage
import app.response.ResponseHost
import app.response.ResponseUtils
import storage.KeyValueStore
import org.json.JSONObject

class GetKvHandler : ResponseHost {

    override fun getTag(): String = "getKV"

    override fun createError(message: String?): JSONObject {
        return ResponseUtils.createErrorResult(message)
    }

    override fun handle(message: JsMessage, callback: JsCallback) {
        val params = message.params
        val key = params.optString("key", "")
        // An absent key and an explicit empty string are treated the same way and rejected before
        // any store read.
        if (key.isEmpty()) {
            CallbackUtil.respond(callback, ResponseUtils.createErrorResult("key is required"))
            return
        }
        // The type is lowercased, so "Int" or "BOOLEAN" match; when type is omitted a string is
        // read.
        val type = params.optString("type", "string").lowercase()

        // Each branch parses defaultValue as its own type. For example,
        // {"key":"k","type":"float","defaultValue":1.5} with nothing stored under k yields 1.5,
        // read through optDouble and narrowed to Float.
        val result = when (type) {
            "string" -> KeyValueStore.getString(key, params.optString("defaultValue", ""))
            "int" -> KeyValueStore.store.decodeInt(key, params.optInt("defaultValue", 0))
            "long" -> KeyValueStore.store.decodeLong(key, params.optLong("defaultValue", 0L))
            "float" -> KeyValueStore.store.decodeFloat(key, params.optDouble("defaultValue", 0.0).toFloat())
            "double" -> KeyValueStore.store.decodeDouble(key, params.optDouble("defaultValue", 0.0))
            "boolean" -> KeyValueStore.store.decodeBool(key, params.optBoolean("defaultValue", false))
            else -> {
                CallbackUtil.respond(
                    callback,
                    ResponseUtils.createErrorResult("unsupported type: $type")
                )
                // Returns early so that no success reply follows the error.
                return
            }
        }
        val data = JSONObject().apply {
            put("value", result)
        }
        CallbackUtil.respond(callback, ResponseUtils.createSuccessResult(data))
    }

    override fun createSuccess(result: JSONObject?): JSONObject {
        return ResponseUtils.createSuccessResult(result)
    }
}
