/*
 * Drives loading and back-navigation state for a WebView through two StateSetterLambda callbacks,
 * and installs a JavaScript bridge object on each finished page. Start, finish and error events
 * push loading as true, false and false, and start and finish also push whether the view can go
 * back. The injected script sends calls to window.AndroidBridge.call and routes answers back
 * through window.handleNativeCallback by callback id.
 */
package app.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.response.JsBridge;

import logging.AppLogger;

import search.widget.StateSetterLambda;

public final class JsBridgeWebViewClient extends WebViewClient {
    /**
     * Receives true when a page starts, and false when it finishes or a load error is reported.
     */
    public final StateSetterLambda loadingCallback;
    public final StateSetterLambda canGoBackCallback;
    /**
     * The script runs in the WebView this holder returns, not in the view argument of
     * onPageFinished, and nothing runs while it returns null.
     */
    public final JsBridge webViewHolder;

    public JsBridgeWebViewClient(StateSetterLambda loadingCallback, StateSetterLambda canGoBackCallback, JsBridge webViewHolder) {
        this.loadingCallback = loadingCallback;
        this.canGoBackCallback = canGoBackCallback;
        this.webViewHolder = webViewHolder;
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.loadingCallback.invoke(true);
        // A null view reports false.
        this.canGoBackCallback.invoke(Boolean.valueOf(view != null ? view.canGoBack() : false));
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Loading is cleared before the bridge script is run.
        this.loadingCallback.invoke(false);
        this.canGoBackCallback.invoke(Boolean.valueOf(view != null ? view.canGoBack() : false));
        // Injects the window.Bridge object once the page has loaded.
        WebView webView = this.webViewHolder.getWebView();
        if (webView != null) {
            // The undefined check makes repeat runs on the same page a no-op. callNative bumps the
            // id counter on every call, stores the callback only if one is given, and sends params
            // as a JSON string. handleNativeCallback ignores unknown ids, tries JSON.parse on
            // string results and keeps the raw string if parsing throws, and treats a missing
            // isFinished as true. It deletes the entry only when the call is finished and not
            // keepalive, so a callback registered with keepalive true is never deleted.
            webView.evaluateJavascript("if (typeof window.Bridge === 'undefined') {\n    window.Bridge = {\n        // \u56de\u8c03\u5b58\u50a8\n        _callbacks: {},\n        _callbackIdCounter: 0,\n\n        /**\n         * \u8c03\u7528\u539f\u751f\u65b9\u6cd5\n         * @param methodName \u65b9\u6cd5\u540d\n         * @param params \u53c2\u6570\u5bf9\u8c61\n         * @param callback \u56de\u8c03\u51fd\u6570\n         * @param keepalive \u662f\u5426\u4fdd\u6301\u56de\u8c03\uff08\u7528\u4e8e\u591a\u6b21\u56de\u8c03\u573a\u666f\uff0c\u5982\u4e0a\u4f20\u8fdb\u5ea6\uff09\n         */\n        callNative: function(methodName, params, callback, keepalive) {\n            params = params || {};\n            var callbackId = this._callbackIdCounter++;\n            if (callback) {\n                this._callbacks[callbackId] = {\n                    fn: callback,\n                    keepalive: !!keepalive\n                };\n            }\n\n            if (window.AndroidBridge && window.AndroidBridge.call) {\n                window.AndroidBridge.call(methodName, JSON.stringify(params), callbackId);\n            } else {\n                console.error('AndroidBridge not available');\n            }\n        },\n\n        /**\n         * \u5904\u7406\u539f\u751f\u56de\u8c03\n         * @param callbackId \u56de\u8c03 ID\n         * @param result \u56de\u8c03\u6570\u636e\n         * @param isFinished \u662f\u5426\u662f\u6700\u540e\u4e00\u6b21\u56de\u8c03\n         */\n        handleNativeCallback: function(callbackId, result, isFinished) {\n            isFinished = (isFinished === undefined) ? true : isFinished;\n            var callbackObj = this._callbacks[callbackId];\n            if (callbackObj) {\n                var parsedResult = result;\n                if (typeof result === 'string') {\n                    try {\n                        parsedResult = JSON.parse(result);\n                    } catch (e) {}\n                }\n                callbackObj.fn(parsedResult);\n                // \u53ea\u6709 isFinished=true \u4e14\u975e keepalive \u65f6\u624d\u5220\u9664\u56de\u8c03\n                if (isFinished && !callbackObj.keepalive) {\n                    delete this._callbacks[callbackId];\n                }\n            }\n        }\n    };\n\n    // \u5168\u5c40\u56de\u8c03\u51fd\u6570\uff08\u4f9b\u539f\u751f\u8c03\u7528\uff09\n    window.handleNativeCallback = function(callbackId, result, isFinished) {\n        window.Bridge.handleNativeCallback(callbackId, result, isFinished);\n    };\n\n    console.log('JSBridge injected successfully');\n}", null);
        }
        AppLogger.debug("WebViewJsBridge", "JSBridge injected");
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only loading is reset here; back-navigation state is left as last pushed.
        this.loadingCallback.invoke(false);
        AppLogger.error("WebViewCacheViewModel", "onReceivedError: Page load error: " + (error != null ? error.getDescription() : null) + " errorCode=" + (error != null ? Integer.valueOf(error.getErrorCode()) : null) + " url=" + (request != null ? request.getUrl() : null));
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP errors are only logged, and loading state is not touched. A missing response or
        // request prints as null.
        AppLogger.error("WebViewCacheViewModel", "onReceivedHttpError: HTTP error: statusCode=" + (errorResponse != null ? Integer.valueOf(errorResponse.getStatusCode()) : null) + " url=" + (request != null ? request.getUrl() : null));
    }
}
