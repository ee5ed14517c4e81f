package app.webview

import android.net.Uri
import app.config2.AppFlavorConfig
import app.deeplink2.FeedUrls
import util.bytes.DebugConfig

object WebUrlPolicy {
    const val PRIVACY_POLICY_NAME = "隐私政策"
    const val USER_AGREEMENT_NAME = "用户协议"
    const val USAGE_NOTICE_NAME = "使用须知"
    const val COMMUNITY_CONVENTION_NAME = "社区公约"
    const val ACCOUNT_DELETE_NAME = "注销协议"
    const val APP_PERMISSIONS_NAME = "应用权限"
    const val DOWNLOAD_CHANNEL_NAME = "下载渠道"
    private val WEBVIEW_WHITELIST_DOMAINS = setOf(
        "alpha-site.example",
        "beta-site.example",
        "gamma-site.example",
        "delta-site.example",
        "feishu.cn",
    )
    private val DEBUG_WEBVIEW_WHITELIST = mutableSetOf<String>()
    fun getWebHost(): String = AppFlavorConfig.flavor.webHost
    fun getAppUrlWithParam() = "${AppFlavorConfig.flavor.appUrl}?tr_param1=${FeedUrls.feedsUrl()}"
    fun getPrivacyPolicyUrl() = "https://${getWebHost()}/privacy-policy.html"
    fun getServiceAgreementUrl() = "https://${getWebHost()}/service-agreement.html"
    /** [getWebHost] under the name the About page's links read it by. */
    @get:JvmName("webHostValue")
    val webHost: String get() = getWebHost()
    /** [getPrivacyPolicyUrl] under the name the About page's links read it by. */
    @get:JvmName("privacyPolicyUrlValue")
    val privacyPolicyUrl: String get() = getPrivacyPolicyUrl()
    /** [getServiceAgreementUrl] under the name the About page's links read it by. */
    @get:JvmName("serviceAgreementUrlValue")
    val serviceAgreementUrl: String get() = getServiceAgreementUrl()
    /** The web page a shared story's link opens when the server gives no share link. */
    fun shareBaseUrl() = "https://${getWebHost()}"
    /** The site's https address ([shareBaseUrl]), under the name the account settings' music upload reads it by. */
    val baseUrl: String get() = shareBaseUrl()
    private val IPV4_URL_PATTERN = Regex("""^http://\d{1,3}\.\d{1,3}\.\d{1,3}\.\d{1,3}(:\d+)?(/.*)?$""")

    fun isWhitelistedUrl(url: String): Boolean {
        // Debug builds also accept listed URLs and plain-IP http addresses
        if (DebugConfig.isDebug()) {
            val cleanUrl = url.substringBefore("?")
            if (cleanUrl in DEBUG_WEBVIEW_WHITELIST) return true
            if (IPV4_URL_PATTERN.matches(cleanUrl)) return true
        }
        return try {
            // A URL with no host, such as a relative path, is rejected.
            val host = Uri.parse(url).host?.lowercase() ?: return false
            // Matches the exact domain or a subdomain; "evilfeishu.cn" fails because it must end
            // with ".feishu.cn".
            WEBVIEW_WHITELIST_DOMAINS.any { domain -> host == domain || host.endsWith(".$domain") }
        } catch (e: Exception) {
            false
        }
    }
}
