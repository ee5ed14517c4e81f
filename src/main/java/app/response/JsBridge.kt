/*
 * Routes calls from WebView JavaScript to registered ResponseHost handlers by method name and
 * sends each reply back into the page. call parses the params into a JsMessage and builds a
 * JsCallback bound to the call's callbackId. When a handler invokes that callback, onCallback
 * posts a script to the main thread that passes the id, the result JSON and the flag to
 * window.handleNativeCallback.
 */
package app.response

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import logging.AppLogger
import org.json.JSONObject

class JsBridge {

    /**
     * Keyed by each handler's tag; registering a second handler with the same tag replaces the
     * first.
     */
    internal val handlers = mutableMapOf<String, ResponseHost>()
    /**
     * While this is null, replies are dropped without any error.
     */
    var webView: WebView? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun registerHandler(handler: ResponseHost) {
        handlers[handler.tag] = handler
    }

    // Hands the result back to the page's JS callback on the main thread.
    private fun onCallback(result: String, callbackId: Int, success: Boolean) {
        // evaluateJavascript has to run on the UI thread, while @JavascriptInterface calls and
        // handler completions can arrive on other threads.
        mainHandler.post {
            webView?.evaluateJavascript(
                "javascript:window.handleNativeCallback($callbackId, $result, $success)",
                null
            )
        }
    }

    @JavascriptInterface
    fun call(methodName: String, params: String, callbackId: Int) {
        AppLogger.d(TAG, "call: methodName=$methodName, params=$params, callbackId=$callbackId")
        // Malformed params make the JSONObject constructor throw JSONException before any handler
        // runs.
        val json = JSONObject(params)
        val message = JsMessage(
            callbackId = callbackId,
            methodName = methodName,
            params = json
        )

        val callback = object : JsCallback {
            override fun invoke(result: JSONObject, success: Boolean) {
                onCallback(result.toString(), message.callbackId, success)
            }
        }
        // A methodName with no registered handler is ignored, so the page receives no callback for
        // it.
        handlers[message.methodName]?.handle(message, callback)
    }

    companion object {
        private const val TAG = "WebViewJsBridge"
        private const val BRIDGE_NAME = "Bridge"
        private const val ANDROID_BRIDGE = "AndroidBridge"
    }
}
