/*
 * Reports a comment_view analytics event the first time a comment is seen, using the story,
 * author, page and request values fixed at construction.
 */
package comment.ui

import androidx.compose.runtime.snapshots.SnapshotStateSet
import app.analytics2.AppLogEventBuilder

class CommentViewTracker(
    val seenIds: SnapshotStateSet<String>,
    val storyId: String,
    val authorId: String?,
    val currentPage: String,
    val reqId: String?
) : (String, String?, String) -> Unit {
    override fun invoke(commentId: String, parentId: String?, commentType: String) {
        // The key joins type and id with '#', so one id under two types reports twice; blank ids
        // and repeated keys never report.
        if (commentId.isNotBlank() && seenIds.add(commentType + '#' + commentId)) {
            AppLogEventBuilder.create(
                "comment_view",
                "group_id",
                storyId
            ).apply {
                putString("author_id", authorId ?: "")
                putString("current_page", currentPage)
                // Request and parent ids are omitted entirely when null or blank.
                reqId?.takeIf { it.isNotBlank() }?.let { putString("req_id", it) }
                putString("comment_type", commentType)
                putString("comment_id", commentId)
                parentId?.takeIf { it.isNotBlank() }?.let { putString("parent_comment_id", it) }
            }.reportAsync()
        }
    }
}
