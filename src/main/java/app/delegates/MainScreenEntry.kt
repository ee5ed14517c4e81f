package app.delegates

import android.content.Context
import androidx.navigation3.runtime.NavKey
import app.clipboard.PromoLinkManager
import app.deeplink2.DeepLinkHelper
import app.notification2.NotificationPermissionGuideManager
import app.notification2.NotificationScenario
import app.zendario.NotificationGuideState
import com.callelor.moment.home.page.main.dialog.recommend.RecommendDialogManager
import kotlinx.coroutines.delay
import logging.AppLogger
import navigation.DeepLinkContext
import navigation.LoginKey
import navigation.ZendaRioKey

/**
 * Runs each time the main screen's top key changes: delivers a pending deep link, then the login
 * and promo checks (held back while login is on top), then a pending notification guide.
 */
internal suspend fun DeepLinkHelper.handle(context: Context, key: NavKey?) {
    AppLogger.d("DeepLinkHelper", "checkPendingDeepLink: currentKey=${(key as? DeepLinkContext)?.routeName}")
    checkPendingDeepLink()
    if (key !is LoginKey) {
        AppLogger.d("RecommendFriendsDialog", "checkPendingLogin")
        RecommendDialogManager.tryProcessPendingLogin()
        PromoLinkManager.checkPending()
    }
    // No guide over the AI creator or before the first key.
    if (key == null || key is ZendaRioKey) return
    if (!(NotificationGuideState.getShouldShowNotificationGuide().value as Boolean)) return
    // A cancelled wait leaves the guide pending for a later key.
    delay(500L)
    NotificationPermissionGuideManager.tryShow(NotificationScenario.BACKGROUND_GENERATE, context)
    NotificationGuideState.hideNotificationGuide()
}
