/*
 * Holds an optional app id, app secret and authority string, each null unless passed in.
 */
package app.data

class AppInfo(
    val appId: String? = null,
    val appSecret: String? = null,
    val authority: String? = null
)
