package app.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.config2.AppFlavorConfig
import app.deeplink.model.DeepLinkData
import app.main.MainViewModels
import app.navigation.backstack.NavigationStackTracker
import com.callelor.moment.common.BaseApplication
import logging.AppLogger

/**
 * Opens links: the app's own deep links (scheme://host?query, the scheme of the current flavor)
 * go to the deep link handler, other addresses to the system.
 */
object DeepLinkRouter {
    private const val TAG = "DeepLinkRouter"

    @JvmStatic
    fun getInstance(): DeepLinkRouter = this

    /** True for a link with the app's own scheme and a host, the part the processors match. */
    fun isAppDeepLink(uri: Uri): Boolean {
        return uri.scheme == AppFlavorConfig.flavor.deepLinkScheme && !uri.host.isNullOrBlank()
    }

    /** Opens the route of an in-app push message. */
    fun inAppPushJump(route: String) {
        jump(Uri.parse(route))
    }

    /** Opens an in-app link, adding [source] when the link names none. */
    fun jumpInnerUri(uri: String, source: String) {
        val parsed = Uri.parse(uri)
        val target = if (parsed.getQueryParameter("source").isNullOrBlank()) {
            parsed.buildUpon().appendQueryParameter("source", source).build()
        } else {
            parsed
        }
        jump(target)
    }

    /**
     * Hands the link to the deep link handler, which opens it now or, on the launch screen, once
     * the start-up routing is done.
     */
    private fun jump(uri: Uri) {
        AppLogger.debug(TAG, "jump: $uri")
        MainViewModels.getSettingsViewModel().updatePendingDeepLinkData(DeepLinkData(uri))
    }

    /** The route at [index] of the back stack, or null past its end. */
    @JvmStatic
    fun resolveRoute(index: Int): String? = NavigationStackTracker.getCurrentStack().getOrNull(index)

    /** Opens the system share sheet with the link. */
    fun callSystemShare(title: String, shareUrl: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, "$title $shareUrl")
        }
        start(Intent.createChooser(send, title))
    }

    /** Opens the address in the system browser. */
    @JvmStatic
    fun toBrowser(url: String) {
        start(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun start(intent: Intent) {
        val context: Context = BaseApplication.topActivity ?: BaseApplication.appContext.also {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
