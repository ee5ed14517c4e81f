/*
 * Holds launch-time routing state. On creation it subscribes to ConfigManager and stores the
 * login_config android_requires_login flag in a state flow. It reads that flag again each time the
 * manager reports an update. The caller assigns the navigation callbacks, and navigateTo or
 * navigateToLandingTab picks which one fires, always with "app_start". The listener is removed in
 * onCleared.
 */
package app.launch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.ConfigManager
import app.config.ConfigUpdateListener
import app.deeplink2.FeedUrls
import app.routes.LaunchRoutes
import app.tasks.SuspendTaskLambda
import guest.FetchableRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 启动页 ViewModel。
 */
class LaunchViewModel : ViewModel(), ConfigUpdateListener {
    /**
     * These stay null until the screen supplies them, and a navigate call does nothing while its
     * target callback is still null.
     */
    var onFeedRoute: ((String) -> Unit)? = null
    var onLoginRoute: ((String) -> Unit)? = null
    var onEntryRoute: ((String) -> Unit)? = null
    /** Landing routes from navigation_config: FeedUrls.feedsUrl() or entryUrl(). */
    var primaryRoute: String = FeedUrls.feedsUrl()
    var secondaryRoute: String = FeedUrls.feedsUrl()
    var landingTab: String = LaunchRoutes.feed
    var initialLandingTab: String = LaunchRoutes.feed
    /**
     * Updates go through update with copy, so useForceLoginLogic keeps its current value.
     */
    val mutableConfig: MutableStateFlow<ForceLoginConfig> = MutableStateFlow(ForceLoginConfig())
    val config: StateFlow<ForceLoginConfig> = mutableConfig.asStateFlow()
    /** [mutableConfig] under the name the start-destination dispatch (MultiActionSuspendLambda) reads it by. */
    val uiState: MutableStateFlow<ForceLoginConfig> get() = mutableConfig

    init {
        // Registering before the first read means an update that arrives during init still reaches
        // onConfigUpdated.
        ConfigManager.addListener(this)
        mutableConfig.update {
            // A missing key, or a non-Boolean value such as the string "true", falls back to
            // false, so login is not forced.
            it.copy(
                needForceLogin = ConfigManager.getConfig("login_config", "android_requires_login") as? Boolean ?: false
            )
        }
        // 重新读取强制登录配置，并读取落地页路由
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(Dispatchers.IO, block = SuspendTaskLambda(this, null, 18) as suspend CoroutineScope.() -> Unit)
        // Requests made before the user logs in go out with a guest session.
        viewModelScope.launch(Dispatchers.IO) { FetchableRegistry.ensureSession() }
    }

    override fun onConfigUpdated() {
        viewModelScope.launch(Dispatchers.IO) {
            // 重新读取强制登录配置
            mutableConfig.update {
                it.copy(
                    needForceLogin = ConfigManager.getConfig("login_config", "android_requires_login") as? Boolean ?: false
                )
            }
        }
    }

    fun navigateTo(route: String) {
        // Only an exact match with FeedUrls.entryUrl() opens the entry route, and any other route
        // goes to the feed.
        if (route == FeedUrls.entryUrl()) onEntryRoute?.invoke("app_start") else onFeedRoute?.invoke("app_start")
    }

    fun navigateToLandingTab(tab: String) {
        when (tab) {
            // Unknown tabs fall through to the feed, like the feed case itself.
            LaunchRoutes.login -> onLoginRoute?.invoke("app_start")
            LaunchRoutes.feed -> onFeedRoute?.invoke("app_start")
            else -> onFeedRoute?.invoke("app_start")
        }
    }

    public override fun onCleared() {
        ConfigManager.removeListener(this)
    }

    companion object {
        private const val LANDING_TAB_KEY = "landing_tab"
        private const val TAG = "LaunchViewModel"
    }
}
