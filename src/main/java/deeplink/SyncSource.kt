package deeplink

import app.deeplink.model.DeepLinkData
import navigation.DeepLinkContext
import org.koin.core.component.KoinComponent

/**
 * A deep link processor. It claims the link hosts in getSubscriptions, and sync opens what a link
 * names, returning whether the link was handled.
 */
interface SyncSource : KoinComponent {
    suspend fun sync(deepLinkData: DeepLinkData, deepLinkContext: DeepLinkContext?): Boolean

    fun getSubscriptions(): Set<String>
}
