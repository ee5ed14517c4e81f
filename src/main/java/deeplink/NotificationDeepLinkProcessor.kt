/*
 * Handles a notification deep link by reading the source query parameter and asking the dispatcher
 * resolved for this processor to navigate to the notification page. sync always returns true, and
 * getSubscriptions offers the single key notification.
 */
package deeplink

import app.deeplink.model.DeepLinkData
import logging.AppLogger
import deeplink.SyncSource as SyncSourceImpl
import navigation.DeepLinkContext
import navigation.NavigationEvent

/**
 * Notification 类型的 deep link 处理器
 *
 * 导航到通知页面
 */
class NotificationDeepLinkProcessor : SyncSourceImpl {
    private companion object {
        const val TAG = "NotificationDeepLinkProcessor"
    }

    override suspend fun sync(
        deepLinkData: DeepLinkData,
        deepLinkContext: DeepLinkContext?
    ): Boolean {
        val uri = deepLinkData.uri
        // A missing source becomes an empty string, so the navigation event never receives null.
        val source = uri.getQueryParameter("source").orEmpty()
        AppLogger.log(TAG, "Processing notification deep link")
        DispatcherResolver.getDispatcher(this)
            .navigate(NavigationEvent.NavigateToNotification(source))

        return true
    }

    override fun getSubscriptions(): Set<String> {
        return setOf("notification")
    }
}
