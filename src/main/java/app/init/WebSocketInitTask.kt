/*
 * Sets up WebSocketProxy with a WebSocketManager and registers a global listener that signs the
 * user out and shows an account-offline dialog. The connection opens on the first
 * onActivityStarted, after the current user ID and privacy agreement state have been passed to the
 * proxy. Later starts return early, and privacy agreement changes are forwarded as they happen.
 */
package app.init

import ltyb.UserSession
import android.app.Activity
import androidx.compose.ui.text.AnnotatedString
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.common.wss.inner.WebSocketManager
import com.callelor.moment.common.wss.inner.lifecycle.UserStateType
import dialog.DialogData
import dialog.DialogManager
import dialog.DialogSource
import ui.dialog.DialogType
import app.startup.AppInitTask
import app.locale.LocaleStrings as ResourceUtils
import com.callelor.moment.common.R as CommonR
import com.callelor.moment.home.R as HomeR

object WebSocketInitTask : AppInitTask {

    // 确保首次可见页面上屏后, 才连接 ws
    @Volatile
    private var hasConnected = false

    override fun onStateChanged(oldState: Boolean, newState: Boolean) {
        // nothing
    }

    override fun onPrivacyAgreementStateChanged() {
        WebSocketProxy.updateUserState(UserStateType.TYPE_PRIVACY_AGREEMENT, ConfigHelper.isPrivacyAgreement)
    }

    override fun initialize() {
        WebSocketProxy.init(WebSocketManager())
        // Every callback of this listener goes straight to handleLoginOut.
        WebSocketProxy.registerGlobalListener {
            handleLoginOut()
        }
    }

    // 退出登录并弹出账号下线提示
    fun handleLoginOut() {
        // The session is cleared before the dialog is queued, so it is already signed out when the
        // prompt appears.
        UserSession.signOut()
        val dialogData = DialogData(
            type = DialogType.LoginOut,
            title = ResourceUtils.getString(HomeR.string.home_ws_account_offline_title),
            content = AnnotatedString(ResourceUtils.getString(HomeR.string.home_ws_account_offline_desc)),
            confirmText = ResourceUtils.getString(CommonR.string.common_got_it),
            source = DialogSource.Named("wss_logout"),
        )
        DialogManager.showDialog(dialogData)
    }

    override fun onAppBackground() {
        // nothing
    }

    override fun onAppForeground(isFirstStart: Boolean) {
        // nothing
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        if (hasConnected) return
        // The flag is set before connecting, so later starts never reconnect or retry from here.
        hasConnected = true
        // 首次可见页面上屏后, 连接 ws
        WebSocketProxy.updateUserState(UserStateType.TYPE_USER_ID, UserSession.userId)
        WebSocketProxy.updateUserState(UserStateType.TYPE_PRIVACY_AGREEMENT, ConfigHelper.isPrivacyAgreement)
        WebSocketProxy.connect()
    }
}
