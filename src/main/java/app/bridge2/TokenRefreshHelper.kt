package app.bridge2

import auth.LoginManager
import kotlinx.coroutines.flow.MutableStateFlow

/** The web page's token refresh: the login manager's blocking refresh, flagged while it runs. */
object TokenRefreshHelper {
    val isRefreshing = MutableStateFlow(false)

    fun refresh() {
        isRefreshing.value = true
        try {
            LoginManager.refreshToken()
        } finally {
            isRefreshing.value = false
        }
    }
}
