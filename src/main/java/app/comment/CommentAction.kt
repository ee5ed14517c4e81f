/*
 * A like toggle or a reply request on a comment, as a closed set of actions so code that handles
 * them can match every case.
 */
package app.comment

import app.comment2.CommentTrigger
import comment.model.CommentAuthor

sealed class CommentAction {
    data class LikeAction(
        val commentId: String,
        val rootId: String?,
        val like: Boolean
    ) : CommentAction()

    data class ReplayAction(
        val rootId: String,
        val parentId: String,
        val replyToUser: CommentAuthor?,
        val entrance: CommentTrigger
    ) : CommentAction()
}
