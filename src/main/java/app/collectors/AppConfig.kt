package app.collectors

import com.callelor.moment.common.bean.UserInfo
import ltyb.UserSession

/** App-wide settings read by the click handlers. */
object AppConfig {
    /** The signed-in user the session holds, or null when nobody is logged in. */
    @JvmStatic
    fun getCurrentSdkUser(): UserInfo? = if (UserSession.isLoggedIn()) UserSession.getCurrentUser() else null
}
