/*
 * Holds a deep link's Uri plus an optional payload string, defaulting to null.
 */
package app.deeplink.model

import android.net.Uri

data class DeepLinkData(
    val uri: Uri,
    val payLoad: String? = null
)
