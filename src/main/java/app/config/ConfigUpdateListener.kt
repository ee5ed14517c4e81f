package app.config

/**
 * Told by [ConfigManager] each time the stored common config changes (a fetch was saved or the
 * art style list was replaced).
 */
interface ConfigUpdateListener {
    fun notifyConfigUpdated() {
        onFeedRefresh()
        onConfigUpdated()
        onConfigUpdate()
    }

    /** The listener's reaction to the changed config. */
    fun onFeedRefresh() {}

    /** The listener's reaction to the changed config (the launch page re-reads its settings). */
    fun onConfigUpdated() {}

    /** The listener's reaction to the changed config (the creator album reloads its header and folders). */
    fun onConfigUpdate() {}
}
