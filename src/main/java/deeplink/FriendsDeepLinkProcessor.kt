/*
 * Turns a "friends" deep link into one navigation event. The optional source query parameter is
 * logged and forwarded to the friends screen, and sync reports the link as handled.
 */
package deeplink

import app.deeplink.model.DeepLinkData
import logging.AppLogger
import navigation.DeepLinkContext
import navigation.NavigationEvent
import deeplink.SyncSource as DeepSyncSourceProcessor

/**
 * Deep link processor for friends page
 *
 * Handles the "friends" deep link path
 */
class FriendsDeepLinkProcessor : DeepSyncSourceProcessor {

    /**
     * Does no validation and returns true even when source is missing.
     */
    override suspend fun sync(data: DeepLinkData, currentContext: DeepLinkContext?): Boolean {
        val uri = data.uri
        val source = uri.getQueryParameter("source")
        AppLogger.debug(TAG, "Processing friends deep link, source=$source")
        DispatcherResolver.getDispatcher(this).dispatch(NavigationEvent.NavigateToFriends(source ?: ""))
        return true
    }

    override fun getSubscriptions(): Set<String> =
        setOf("friends")

    companion object {

        private const val TAG = "FriendsDeepLinkProcessor"
    }
}
