/*
 * Opens a web page named by a deep link. The url parameter is decoded as UTF-8 and checked against
 * WebUrlPolicy's whitelist. Only a whitelisted url is sent, with a decoded title and the source,
 * as a WebView navigation event. A missing url, a url outside the whitelist or any exception ends
 * with just a log entry.
 */
package deeplink

import app.deeplink.model.DeepLinkData
import app.webview.WebUrlPolicy
import logging.AppLogger
import deeplink.SyncSource as DeepSyncSourceProcessor
import navigation.DeepLinkContext
import navigation.NavigationEvent
import java.net.URLDecoder

/**
 * Deep link processor that opens a whitelisted URL in a WebView
 * Query parameters: url (URL-encoded), title, source
 */
class HybridDeepLinkProcessor : DeepSyncSourceProcessor {

    override suspend fun sync(data: DeepLinkData, currentContext: DeepLinkContext?): Boolean {
        val uri = data.uri
        try {
            AppLogger.debug(TAG, "Processing hybrid deep link")
            val source = uri.getQueryParameter("source")
            val encodedUrl = uri.getQueryParameter("url")
            // A null or empty url stops here, and returning true still marks the link as consumed.
            if (encodedUrl.isNullOrEmpty()) {
                AppLogger.warn(TAG, "Hybrid deep link missing url parameter")
                return true
            }

            val decodedUrl = URLDecoder.decode(encodedUrl, "UTF-8")
            AppLogger.debug(TAG, "Decoded URL: $decodedUrl")
            if (WebUrlPolicy.isWhitelistedUrl(decodedUrl)) {
                AppLogger.debug(TAG, "URL is in whitelist, navigating to WebView")

                val encodedTitle = uri.getQueryParameter("title")
                // The title is optional; when it is absent the WebView gets an empty title.
                val decodedTitle = encodedTitle?.let { URLDecoder.decode(it, "UTF-8") } ?: ""
                DispatcherResolver.getDispatcher(this).dispatch(
                    NavigationEvent.NavigateToWebView(source ?: "", decodedUrl, decodedTitle)
                )
            } else {
                AppLogger.warn(TAG, "URL not in whitelist, ignoring: $decodedUrl")
            }
        } catch (e: Exception) {
            AppLogger.error(TAG, "Error processing hybrid deep link: ${e.message}")
        }
        return true
    }

    override fun getSubscriptions(): Set<String> =
        setOf("hybrid")

    companion object {
        private const val TAG = "HybridDeepLinkProcessor"

    }
}
