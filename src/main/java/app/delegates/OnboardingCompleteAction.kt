/*
 * Runs the setup that follows the first-use flow. It bootstraps the auto-play registry and asks
 * for notification permission only while the view model's request flag is unset. It then
 * initializes the recommend-dialog and promo-link managers, and requests media-location access
 * when storage reading is already granted.
 */
package app.delegates

import android.os.Build
import app.analytics2.AppLogCallbacks
import app.main.MainViewModel
import app.publish.policy.AppBootstrapper
import app.publish.policy.AutoPlayRegistry
import app.clipboard.PromoLinkManager
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.page.main.dialog.recommend.RecommendDialogManager
import prefs.BooleanFlag

/**
 * 处理从首次使用流程完成后的初始化逻辑。
 */
internal class OnboardingCompleteAction(private val state: MainViewModel) {
    operator fun invoke() {
        val registry = AutoPlayRegistry.create()
        AppBootstrapper.init(registry)

        // The flag and the config record are set before any check, so the request is not repeated
        // even when the checks below skip the prompt.
        if (!state.feedNotificationRequested) {
            state.feedNotificationRequested = true
            ConfigHelper.setRequestedFeedNotification()
            // The notification prompt is only attempted on API 33 (TIRAMISU) and above.
            val isOldVersion = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            if (!isOldVersion && !PermissionProxy.hasPermissions(PermissionType.NOTIFICATION)) {
                // A stored true for this flag suppresses the prompt; it reads false when unset.
                if (!BooleanFlag("PERMISSION_NOTIFICATIONS_GROUP", false).value()) {
                    val params = mapOf("popup_source" to "onboarding_complete")
                    PermissionUtil.requestNotification(params)
                }
            }
        }

        RecommendDialogManager.initialize()
        PromoLinkManager.initialize()

        // Media location is requested only when storage reading is granted and media location is
        // not yet held.
        if (PermissionProxy.hasPermissions(PermissionType.READ_STORAGE) &&
            !PermissionProxy.hasPermissions(PermissionType.ACCESS_MEDIA_LOCATION)
        ) {
            PermissionProxy.requestPermissions(
                PermissionType.ACCESS_MEDIA_LOCATION,
                callback = AppLogCallbacks(5),
            )
        }
    }
}
