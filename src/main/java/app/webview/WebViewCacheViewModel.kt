/*
 * Keeps a WebViewHolder, a pending file-chooser callback and a launcher across configuration
 * changes. When the ViewModel is cleared, it cancels the callback and then detaches and destroys
 * the web view.
 */
package app.webview

import android.net.Uri
import android.webkit.ValueCallback
import androidx.lifecycle.ViewModel
import app.home2.DispatchFunction

class WebViewCacheViewModel : ViewModel() {
    var webViewHolder: WebViewHolder? = null
    @JvmField
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var fileChooserLauncher: DispatchFunction? = null

    fun clearFilePathCallback() {
        // Passing null tells the WebView the file pick was cancelled, and clearing the reference
        // stops a second answer.
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    override fun onCleared() {
        clearFilePathCallback()
        fileChooserLauncher = null
        webViewHolder?.let {
            it.jsBridge.webView?.removeJavascriptInterface("AndroidBridge")
            it.jsBridge.webView = null
            it.jsBridge.handlers.clear()
            it.webView.destroy()
        }
    }

    companion object {
        private const val TAG = "WebViewCacheViewModel"
    }
}
