/*
 * Carries optional author, request, group and comment identifiers alongside the current page for
 * report analytics.
 */
package app.feed.dialog

data class ReportAnalyticsContext(
    val authorId: String?,
    val currentPage: String,
    val reqId: String?,
    val groupId: String?,
    val commentType: String? = null,
    val commentId: String? = null,
    val parentCommentId: String? = null
)
