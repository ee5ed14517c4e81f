/*
 * Closed set of custom style generation states. Nested data classes carry payloads such as counts,
 * titles and error text. The payload-free states are data objects declared separately in this
 * package.
 */
package com.callelor.moment.home.page.zendario.customstyle.data

sealed class CustomStyleStatus {
    data class Generating(val imageCount: Int = 0) : CustomStyleStatus()
    data class NameGenerated(
        val title: String,
        val content: String,
        val nameSafe: Boolean
    ) : CustomStyleStatus()
    data class SafetyBlocked(
        val content: String,
        val blockedType: String
    ) : CustomStyleStatus()
    data class CompleteFailed(val errorMessage: String) : CustomStyleStatus()
    /**
     * Both flags default to false unless the caller sets them.
     */
    data class Failed(
        val errorMessage: String,
        val shouldForceExit: Boolean = false,
        val canRetry: Boolean = false
    ) : CustomStyleStatus()
}
