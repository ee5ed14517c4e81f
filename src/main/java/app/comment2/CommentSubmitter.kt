/*
 * Publishes one text comment and reconciles the optimistic pending entry that was shown under
 * tempCommentId. The network call runs on the IO dispatcher. If the server accepts the comment,
 * the returned comment replaces a pending root, or else a pending reply, or is otherwise added as
 * new. If the server rejects it, the comment cannot be parsed, or the call throws, the pending
 * entry is removed. Every outcome clears isSending and may emit a UI event. Server responses,
 * accepted or rejected, also produce an analytics report; a thrown exception does not.
 */
package app.comment2

import logging.AppLogger
import app.analytics2.AppLogEventBuilder
import app.locale.LocaleStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.HomeStringIds
import comment.CommentPublishRequest
import comment.ContentItem
import com.callelor.moment.home.page.home.comment.api.CommentApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

internal class CommentSubmitter(
    private val groupId: String,
    private val text: String,
    private val target: CommentTarget,
    private val tempCommentId: String,
    private val viewModel: CommentViewModel,
    private val commentType: String
) {
    suspend fun submit() {
        // The content is always a single text item, and the reply target fields come straight from
        // target.
        val request = CommentPublishRequest(
            groupId = groupId,
            content = listOf(ContentItem(type = "text", value = text)),
            parentId = target.parentId,
            replyId = target.targetId,
            rootId = target.rootId,
            clientCommentId = tempCommentId
        )

        // runCatching also catches CancellationException, so the onFailure branch has to rethrow
        // it itself.
        runCatching {
            withContext(Dispatchers.IO) {
                viewModel.api.appCommentCommentPublish(request)
            }
        }.onSuccess { response ->
            val serverId = response.data?.commentId ?: tempCommentId
            if (response.isSuccess()) {
                val comment = CommentApi.toComment(response.data?.comment)
                if (comment != null) {
                    val updated = comment.copy(id = serverId, isPending = false)
                    // The root list is tried first, then the replies. The comment is added as new
                    // only when neither held a pending match.
                    val replaced = viewModel.replacePendingRoot(serverId, updated)
                    if (!replaced) {
                        val replacedReply = viewModel.replacePendingReply(serverId, updated)
                        if (!replacedReply) {
                            viewModel.handleCommentCreated(updated)
                        }
                    }
                    // updated.id equals serverId here, so the event is skipped only when that id
                    // is blank.
                    val commentId = updated.id.orEmpty()
                    if (commentId.isNotBlank()) {
                        viewModel.eventFlow.tryEmit(
                            CommentEvent.ReplyEvent(
                                commentId = viewModel.targetRootId(updated),
                                replyTo = commentId
                            )
                        )
                    }
                } else {
                    // The server accepted the comment but it could not be converted, so the
                    // placeholder is dropped. isSending is still cleared below.
                    viewModel.removePendingComment(serverId)
                }

                viewModel.state.update {
                    it.copy(
                        isSending = false,
                        lastUserSubmitTime = viewModel.lastSubmitTime
                    )
                }
            } else {
                // A rejected publish removes the placeholder and shows the server message to the
                // user.
                viewModel.removePendingComment(serverId)
                AppLogger.log("CommentViewModel", "submitComment failed: ${response.msg}")
                viewModel.state.value = viewModel.state.value.copy(isSending = false)
                viewModel.eventFlow.tryEmit(
                    CommentEvent.ErrorEvent(response.msg.toString())
                )
            }

            // This report runs for both accepted and rejected responses. Missing ids are sent as
            // empty strings.
            AppLogEventBuilder.createEvent("comment_publish_result", "group_id", groupId)
                .putString("author_id", viewModel.authorId ?: "")
                .putString("current_page", viewModel.currentPage)
                .putString("comment_id", response.data?.comment?.id ?: "")
                .also { builder ->
                    viewModel.reqId?.takeIf { it.isNotBlank() }?.let { reqId ->
                        builder.putString("req_id", reqId)
                    }
                }
                .also { builder ->
                    if (target.level == CommentLevel.REPLY) {
                        // parent_comment_id is added only for REPLY-level targets that have a
                        // non-blank parentId.
                        target.parentId?.takeIf { it.isNotBlank() }?.let { parentId ->
                            builder.putString("parent_comment_id", parentId)
                        }
                    }
                }
                .putString("comment_type", commentType)
                .putString("comment_publish_entrance", target.entrance.code)
                .putString("comment_status", response.data?.comment?.status)
                .reportAsync()
        }.onFailure {
            // No response exists on this path, so the temporary id is the only key for the
            // placeholder.
            viewModel.removePendingComment(tempCommentId)
            val msg = LocaleStrings.getString(HomeStringIds.home_comment_send_failed)
            AppLogger.log("CommentViewModel", "submitComment error: $msg")
            viewModel.state.update { it.copy(isSending = false) }
            // Cleanup happens before the rethrow. A cancelled send therefore clears its state but
            // emits no error event.
            if (it is CancellationException) throw it
            viewModel.eventFlow.tryEmit(
                CommentEvent.ErrorEvent(msg)
            )
        }
    }
}
