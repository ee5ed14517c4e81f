package report

import comment.model.Comment

/**
 * A comment picked for reporting from its action menu. parentCommentId is the root comment's id for
 * a reply, and the comment's own id for a first-level comment.
 */
data class ReportRequest(
    val comment: Comment,
    val parentCommentId: String?,
    val isFirstLevel: Boolean,
)
