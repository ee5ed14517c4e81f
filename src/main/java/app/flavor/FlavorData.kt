package app.flavor

/**
 * What differs between the two builds: the main app (moment) and the lite app (wandermoon).
 * SDK keys and server addresses are placeholders to be filled in for a real build.
 */
enum class FlavorData(
    /** AppLog (analytics) app id. */
    val appId: String,
    /** APM and crash monitor app id. */
    val aid: String,
    /** APM and crash monitor token. */
    val token: String,
    /** Device security SDK app key. */
    val appKey: String,
    val qqAppId: String,
    val wxAppId: String,
    /** Where Logan log files are uploaded. */
    val logUploadUrl: String,
    /** Host of the web pages (agreements, policies). */
    val webHost: String,
    /** The app's download page. */
    val appUrl: String,
    /** Prefix of downloadable resource keys. */
    val cdnUrl: String,
    /** The ICP filing line shown on the settings page. */
    val icpInfo: String,
    /** Scheme of the app's own deep links, as in scheme://host?query. */
    val deepLinkScheme: String,
) {
    MOMENT(
        appId = "YOUR_APPLOG_APP_ID",
        aid = "YOUR_APM_AID",
        token = "YOUR_APM_TOKEN",
        appKey = "YOUR_SECURITY_APP_KEY",
        qqAppId = "YOUR_QQ_APP_ID",
        wxAppId = "YOUR_WX_APP_ID",
        logUploadUrl = "https://log-star.service.example/logan/upload",
        webHost = "h5-star.service.example",
        appUrl = "https://h5-star.service.example/download",
        cdnUrl = "https://cdn-star.service.example/",
        icpInfo = "ICP备案号：YOUR_ICP_NUMBER",
        deepLinkScheme = "moment",
    ),
    WANDER_MOON(
        appId = "YOUR_APPLOG_APP_ID",
        aid = "YOUR_APM_AID",
        token = "YOUR_APM_TOKEN",
        appKey = "YOUR_SECURITY_APP_KEY",
        qqAppId = "YOUR_QQ_APP_ID",
        wxAppId = "YOUR_WX_APP_ID",
        logUploadUrl = "https://log-moon.service.example/logan/upload",
        webHost = "h5-moon.service.example",
        appUrl = "https://h5-moon.service.example/download",
        cdnUrl = "https://cdn-moon.service.example/",
        icpInfo = "ICP备案号：YOUR_ICP_NUMBER",
        deepLinkScheme = "wandermoon",
    ),
}
