/*
 * Handles "topic" deep links by dispatching navigation to the topic tab with the link's source. It
 * does no fetching or validation and always returns true.
 */
package deeplink

import logging.AppLogger
import navigation.DeepLinkContext
import navigation.NavigatorDispatcher as NavigationDispatcher
import navigation.NavigationEvent
import org.koin.core.Koin
import app.deeplink.model.DeepLinkData

class TopicDeepLinkProcessor : SyncSource {
    
    companion object {
        private const val TAG = "TopicDeepLinkProcessor"
    }
    
    override fun getSubscriptions(): Set<String> = setOf("topic")
    
    override suspend fun sync(data: DeepLinkData, context: DeepLinkContext?): Boolean {
        // Only the source parameter is read. A missing source is sent as an empty string.
        val source = data.uri.getQueryParameter("source")
        AppLogger.info(TAG, "Processing topic deep link, source=$source")
        val dispatcher: NavigationDispatcher = DispatcherResolver.getDispatcher(this)
        dispatcher.dispatch(
            NavigationEvent.NavigateToTopicTab(source ?: "")
        )
        return true
    }

    override fun getKoin(): Koin = KoinHolder.getKoin(this)
}
