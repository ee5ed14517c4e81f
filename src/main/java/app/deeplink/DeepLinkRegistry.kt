package app.deeplink

import app.deeplink.model.DeepLinkData
import navigation.DeepLinkContext

/**
 * Holds the one deep link handler (the DeepLinkHelper registers itself); clear() drops it when
 * the main view model goes.
 */
object DeepLinkRegistry {
    private var handler: (suspend (DeepLinkData, DeepLinkContext?) -> Boolean)? = null

    fun register(handler: suspend (DeepLinkData, DeepLinkContext?) -> Boolean) {
        this.handler = handler
    }

    fun clear() {
        handler = null
    }
}
