/*
 * Links a WebView and a JsBridge when constructed, exposing the bridge to page scripts as
 * AndroidBridge.
 */
package app.webview

import android.webkit.WebView
import app.response.JsBridge

class WebViewHolder(
    val webView: WebView,
    val jsBridge: JsBridge
) {
    init {
        jsBridge.webView = webView
        webView.addJavascriptInterface(jsBridge, "AndroidBridge")
    }
}
