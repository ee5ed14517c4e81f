/*
 * Reports a "comment_publish_panel_show" analytics event at most once per shown panel. Panel
 * visibility and the already-reported flag are MutableState values owned by the caller, so they
 * are shared, not kept here. After the first report, later calls do nothing until the caller
 * clears the flag.
 */
package app.comment.ui

import androidx.compose.runtime.MutableState
import app.analytics2.AppLogEventBuilder
import app.comment2.CommentLevel
import app.comment2.CommentTarget

internal class CommentPublishTracker(
    private val shouldTrack: Boolean,
    private val replyTarget: CommentTarget,
    private val groupId: String,
    private val authorId: String?,
    private val currentPage: String,
    private val panelShown: MutableState<Boolean>,
    private val panelTracked: MutableState<Boolean>,
    private val reqId: String?
) {
    // Logs the panel show event once, while the panel is shown and tracking is enabled.
    fun trackIfShown() {
        if (!panelShown.value || !shouldTrack || panelTracked.value) {
            return
        }
        // Every level other than PRIMARY is logged as "second_level", but a parent id is added
        // only for REPLY.
        val commentType = if (replyTarget.level == CommentLevel.PRIMARY) "first_level" else "second_level"
        val builder = AppLogEventBuilder.create("comment_publish_panel_show")
        builder.putString("group_id", groupId)
        builder.putString("author_id", authorId.orEmpty())
        builder.putString("current_page", currentPage)
        // Null or blank request ids are left out, whereas a null author id is sent as an empty
        // string.
        reqId?.takeIf { it.isNotBlank() }?.let { builder.putString("req_id", it) }
        builder.putString("comment_type", commentType)
        if (replyTarget.level == CommentLevel.REPLY) {
            replyTarget.parentId?.takeIf { it.isNotBlank() }?.let { builder.putString("parent_comment_id", it) }
        }
        builder.putString("comment_publish_entrance", replyTarget.entrance.label)
        builder.reportAsync()
        // The flag is set after the report is queued, so the next call returns at the first check.
        panelTracked.value = true
    }
}
