/*
 * Connects a web page's JavaScript calls to the Compose state of the web view screen. bridgeSetup
 * waits briefly, marks the screen ready, and then registers one handler per bridge call on the
 * holder's JsBridge. Each handler gets a lambda that reads or writes a MutableState passed in by
 * the caller, so page calls reach the UI only through those states. The BridgeSetupLambda object
 * offers the same state reads and writes as static functions, and each returns Unit typed as Any.
 */
package app.webview

import androidx.compose.runtime.MutableState
import app.bridge.LoginInitParam
import app.bridge2.CloseHandler
import app.bridge2.GetAppInfoHandler
import app.bridge2.GetDeviceInfoHandler
import app.bridge2.GetKvHandler
import app.bridge2.GetNavHeightHandler
import app.bridge2.GetTokenHandler
import app.bridge2.GetUserProfileHandler
import app.bridge2.HideNavHandler
import app.bridge2.LoginHandler
import app.bridge2.NavigateHandler
import app.bridge2.RechargeHandler
import app.bridge2.RefreshTokenHandler
import app.bridge2.SendEventLogHandler
import app.bridge2.SetNavVisibleHandler
import app.bridge2.SetTitleHandler
import app.bridge2.ShareHandler
import androidx.activity.ComponentActivity as ComponentActivityRef
import kotlinx.coroutines.delay
import share.ComposerState as ShareInfo

/**
 * This is a suspend function, so it must run in a coroutine. Its states are shared with the
 * screen: the handlers write to them and the screen reacts.
 */
internal suspend fun bridgeSetup(
    holder: WebViewHolder,
    navHeight: Int,
    pageName: String,
    readyState: MutableState<Boolean>,
    titleState: MutableState<String>,
    navVisibleState: MutableState<Boolean>,
    lifecycleOwner: ComponentActivityRef?,
    rechargeState: MutableState<Boolean>,
    onLoginResult: (LoginInitParam) -> Unit,
    shareCallbackState: MutableState<((Boolean) -> Unit)?>,
    shareInfoState: MutableState<ShareInfo?>,
) {
    // No handler is registered until this 100 ms pause has passed.
    delay(100)
    // The ready flag is set before any handler is registered, not after.
    readyState.value = true
    // The title lambda reads the state on each call, so it returns whatever SetTitle last stored.
    holder.jsBridge.registerHandler(NavigateHandler(
        pageName,
        getH5Title = { titleState.value }
    ))
    holder.jsBridge.registerHandler(SetTitleHandler(setTitle = { title ->
        titleState.value = title }))
    // HideNavHandler and SetNavVisibleHandler both write the same navVisibleState, so the most
    // recent call wins.
    holder.jsBridge.registerHandler(HideNavHandler(setNavVisible = { visible -> navVisibleState.value = visible }))
    holder.jsBridge.registerHandler(SetNavVisibleHandler(setNavVisible = { visible -> navVisibleState.value = visible }))
    holder.jsBridge.registerHandler(GetNavHeightHandler(navHeight))
    // If lifecycleOwner is null, the safe calls make closing do nothing.
    holder.jsBridge.registerHandler(CloseHandler(close = { lifecycleOwner?.onBackPressedDispatcher?.onBackPressed() }))
    holder.jsBridge.registerHandler(GetAppInfoHandler())
    holder.jsBridge.registerHandler(GetDeviceInfoHandler())
    holder.jsBridge.registerHandler(GetKvHandler())
    holder.jsBridge.registerHandler(GetTokenHandler())
    holder.jsBridge.registerHandler(RefreshTokenHandler())
    // pageName is used as both source and loginEntrance, and the login's success flag is passed
    // straight back to the page's callback.
    holder.jsBridge.registerHandler(LoginHandler(launchLogin = { callback ->
        onLoginResult(LoginInitParam(source = pageName, loginEntrance = pageName, onLoginComplete = { success -> callback(success) }))
    }))
    holder.jsBridge.registerHandler(GetUserProfileHandler())
    // This only ever sets the flag to true, so something else must reset it to false.
    holder.jsBridge.registerHandler(RechargeHandler(showRecharge = { rechargeState.value = true }))
    holder.jsBridge.registerHandler(SendEventLogHandler())
    // The share info and its result callback are stored in two separate states.
    holder.jsBridge.registerHandler(ShareHandler(showShare = { shareInfo, callback ->
        shareInfoState.value = shareInfo
        shareCallbackState.value = callback
    }))
}

/** Callbacks the bridge handlers get over the web view screen's states. */
object BridgeSetupLambda {
    /** The page's close call: a back press on the activity. */
    @JvmStatic
    fun onBackPressed(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()

    /** The share handler shows the share dialog. */
    @JvmStatic
    fun showShareDialog(showDialog: MutableState<Boolean>): Any {
        showDialog.value = true
        return Unit
    }

    /** The page's current title, which SetTitle calls change. */
    @JvmStatic
    fun getTitleText(titleState: MutableState<String>): String = titleState.value

    /** A SetTitle call from the page. */
    @JvmStatic
    fun setTitleText(titleState: MutableState<String>, title: String): Any {
        titleState.value = title
        return Unit
    }

    /** The page asked to share: its share info and result callback are kept in state. */
    @JvmStatic
    fun applyWebViewUpdate(
        shareInfoState: MutableState<ShareInfo?>,
        shareCallbackState: MutableState<((Boolean) -> Unit)?>,
        shareInfo: ShareInfo,
        callback: (Boolean) -> Unit,
    ): Any {
        shareInfoState.value = shareInfo
        shareCallbackState.value = callback
        return Unit
    }

    /**
     * Writes the requested visibility into the given state.
     */
    @JvmStatic
    fun setWebViewVisible(visibleState: MutableState<Boolean>, visible: Boolean): Any {
        visibleState.value = visible
        return Unit
    }
}
