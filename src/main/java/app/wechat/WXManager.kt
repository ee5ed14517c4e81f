/*
 * Wraps the WeChat open SDK in a singleton that owns a lazily built IWXAPI and passes SDK
 * callbacks on to registered listeners. The first use of api registers the app and a WXReceiver
 * for WeChat refresh broadcasts. Intents given to handleIntent2 return through onReq and onResp. A
 * show-message request becomes a route that opens as an in-app VIEW intent. Auth responses go to
 * the auth listeners and pay responses go to the pay listeners.
 */
package app.wechat

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.core.content.ContextCompat
import app.config2.AppFlavorConfig
import app.login.LoginViewModel
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.thirdparty.utils.wechat.listener.WxAuthListener
import com.callelor.moment.thirdparty.utils.wechat.listener.WxPayListener
import com.callelor.moment.thirdparty.utils.wechat.service.WXReceiver
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.SendReqCallback
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import json.JsonUtil
import logging.AppLogger
import logging.Logger2
import org.json.JSONException
import org.json.JSONObject
import util.bytes.UriUtil

object WXManager : IWXAPIEventHandler {
    @get:JvmName("appContextValue")
    private val appContext: Context by lazy { getAppContext() }
    private const val SEND_AUTH_SCOPE = "snsapi_userinfo"
    private const val TAG = "WXManager"

    /**
     * Copy-on-write lists make forEach in onResp iterate a snapshot, so a listener may remove
     * itself during dispatch without an exception.
     */
    private val authListenerList: MutableList<WxAuthListener> = CopyOnWriteArrayList()
    private val payListenerList: MutableList<WxPayListener> = CopyOnWriteArrayList()

    /**
     * Only the api delegate calls this, so the app is registered and the receiver is added once
     * per process.
     */
    private fun createApi(): IWXAPI {
        val wxAppId = AppFlavorConfig.flavor.wxAppId

        // The third argument turns on the SDK's signature check for the calling app.
        val mWxApi = WXAPIFactory.createWXAPI(appContext, wxAppId, true)
        mWxApi.registerApp(wxAppId)
        // It registers on the application context, so the receiver lives as long as the process.
        // RECEIVER_NOT_EXPORTED keeps other apps from sending broadcasts to it.
        ContextCompat.registerReceiver(
            appContext,
            WXReceiver(mWxApi),
            IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        return mWxApi
    }
    /**
     * The first member to touch api pays for SDK creation, registration and receiver setup, and
     * lazy's synchronized default runs this only once.
     */
    @get:JvmName("apiValue")
    internal val api: IWXAPI by lazy { createApi() }

    /** Builds the WeChat API (InitTaskFactory's case 15). */
    @JvmStatic
    fun getApi(): IWXAPI = api

    @JvmStatic
    fun getAppContext(): Context = BaseApplication.getInstance().applicationContext

    /**
     * 获取微信开放平台api,用于检查当前版本是否支持某个功能
     */
    fun getSupportApiLevel(): Int {
        // Any failure is logged and turned into 0 instead of being thrown, including one raised
        // while api is first built.
        return runCatching {
            api.wxAppSupportAPI
        }.onFailure {
            Logger2.getLogWTF(it)
        }.getOrDefault(0)
    }

    /**
     * 检查用户是否安装了微信客户端
     */
    fun isWxAppInstalled() = api.isWXAppInstalled

    /**
     * 注册微信授权结果回调监听器
     */
    fun addAuthListener(listener: LoginViewModel) {
        // Duplicates are found with equals and skipped. The parameter type lets only a
        // LoginViewModel register for auth results.
        if (!authListenerList.contains(listener)) {
            authListenerList.add(listener)
            AppLogger.logI(TAG, "Registered user state listener: ${LoginViewModel::class.java.simpleName}")
        }
    }

    /**
     * 注册微信支付结果回调监听器
     */
    fun addPayListener(listener: WxPayListener) {
        if (!payListenerList.contains(listener)) {
            payListenerList.add(listener)
            AppLogger.logI(TAG, "Registered user state listener: ${listener::class.java.simpleName}")
        }
    }

    /**
     * 从微信回调管理器中移除用户状态监听器
     */
    fun removeAuthListener(listener: LoginViewModel) {
        // remove returns false for a listener that is not registered, so nothing is logged in that
        // case.
        if (authListenerList.remove(listener)) {
            AppLogger.logI(TAG, "Unregistered user state listener: ${LoginViewModel::class.java.simpleName}")
        }
    }

    /**
     * 从微信回调管理器中移除用户状态监听器
     */
    fun removePayListener(listener: WxPayListener) {
        if (payListenerList.remove(listener)) {
            AppLogger.logI(TAG, "Unregistered user state listener: ${listener::class.java.simpleName}")
        }
    }

    suspend fun sendReq(req: BaseReq, callback: SendReqCallback? = null): Boolean {
        // The SDK call runs on the IO dispatcher. The caller suspends until sendReq returns and
        // gets its Boolean back.
        return withContext(Dispatchers.IO) {
            api.sendReq(req, callback)
        }
    }
    fun handleIntent2(intent: Intent) {
        Logger2.logI("handleIntent: $intent", TAG)
        // Passing this object as the handler routes the SDK's parsed results into onReq or onResp
        // below.
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        Logger2.logI("onReq: ${JsonUtil.toJson(req)}", TAG)
        // Only show-message requests are acted on; every other request is logged and dropped.
        when(req) {
            is ShowMessageFromWX.Req -> handleShowMessageRequest(req)
        }
    }

    private fun handleShowMessageRequest(req: ShowMessageFromWX.Req) {
        // A messageExt with non-blank text wins. Otherwise extInfo is read from the media object.
        // Example: a messageExt of "  " falls back to extInfo.
        val payload = req.message?.messageExt?.takeIf { it.isNotBlank() } ?: extractExtInfo(req.message?.mediaObject)
        if (payload == null) {
            AppLogger.logE(TAG, "handleShowMessageRequest: payload empty")
            return
        }
        val decoded = UriUtil.uriDecode(payload)
        if (decoded == null) {
            AppLogger.logE(TAG, "handleShowMessageRequest: payload decode failed: $payload")
            return
        }
        // A decoded value that is blank after trimming becomes null and ends in the
        // route-not-found log.
        val normalizedPayload = decoded.trim().takeIf { it.isNotEmpty() }
        val route = normalizedPayload?.let { resolveRoute(it) }
        if (route.isNullOrBlank()) {
            AppLogger.logE(TAG, "handleShowMessageRequest: route not found in payload: $payload")
            return
        }
        navigateWithRoute(route)
    }

    // JSON负载取其route字段，其余内容直接作为路由
    private fun resolveRoute(payload: String): String? {
        if (payload.startsWith("{")) {
            return try {
                val json = JSONObject(payload)
                json.optString("route").takeIf { it.isNotBlank() }
            } catch (e: JSONException) {
                AppLogger.logE(TAG, "resolveRoute failed: ${e.message}")
                null
            }
        }
        return payload
    }

    private fun navigateWithRoute(route: String) {
        // Uri.parse does not validate its input, so the real check that the route works is
        // resolveActivity below.
        val uri = runCatching { Uri.parse(route) }.getOrNull()
        if (uri == null) {
            AppLogger.logW(TAG, "navigateWithRoute: invalid route uri -> $route")
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            // NEW_TASK is required because the start comes from the application context rather
            // than an Activity. CLEAR_TOP clears the activities above an existing instance of the
            // target.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Limiting the intent to this package keeps a route from opening another app.
            setPackage(appContext.packageName)
        }
        // Resolving first turns a route with no matching Activity into a logged return instead of
        // an ActivityNotFoundException.
        val component = intent.resolveActivity(appContext.packageManager)
        if (component == null) {
            AppLogger.logE(TAG, "navigateWithRoute: no Activity can handle uri=$uri")
            return
        }
        runCatching {
            appContext.startActivity(intent)
            AppLogger.logI(TAG, "navigateWithRoute success uri=$uri, component=$component")
        }.onFailure {
            AppLogger.logE(TAG, "navigateWithRoute failed: ${it.message}")
        }
    }

    private fun extractExtInfo(mediaObject: Any?): String? {
        if (mediaObject == null) return null
        return runCatching {
            // getDeclaredField searches only the object's own class, not its superclasses, so an
            // inherited extInfo fails and gives null. A value that is not a String also gives
            // null.
            val field = mediaObject.javaClass.getDeclaredField("extInfo")
            field.isAccessible = true
            field.get(mediaObject) as? String
        }.onFailure {
            AppLogger.logE(TAG, "extractExtInfo failed for ${mediaObject.javaClass.simpleName}: ${it.message}")
        }.getOrNull()
    }

    override fun onResp(resp: BaseResp?) {
        Logger2.logI("onResp: type=${resp?.type}, errCode=${resp?.errCode}", TAG)
        // Responses of any other class are logged and dropped.
        when(resp) {
            is SendAuth.Resp -> {
                // On success, each auth listener gets the echoed state and the auth code. On any
                // other errCode, it gets the state and that errCode.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    authListenerList.forEach {
                        it.getWxInfoByCode(resp.state, resp.code)
                    }
                } else {
                    authListenerList.forEach {
                        it.onAuthError(resp.state, resp.errCode)
                    }
                }
            }

            is PayResp -> when(resp.type) {
                // Only pay responses typed COMMAND_PAY_BY_WX reach pay listeners, which receive
                // extData, errCode and prepayId. Other types are dropped.
                ConstantsAPI.COMMAND_PAY_BY_WX -> payListenerList.forEach {
                    it.onWxPayResult(resp.extData, resp.errCode, resp.prepayId)
                }
            }
        }
    }
}
