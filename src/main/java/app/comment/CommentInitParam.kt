package app.comment

import app.comment2.CommentTarget
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import comment.CommentListData

/**
 * Opens a story's comments at [commentId] (e.g. from a share link), with the page already fetched
 * and the creator's info when known.
 */
data class CommentInitParam(
    val storyId: String?,
    val commentId: String?,
    val commentList: CommentListData? = null,
    val authorInfo: AuthorInfo? = null,
    /** A reply opened with the link: the panel's input starts as a reply to it. */
    val replyTo: CommentTarget? = null,
    /** A user the link mentions: the panel shows the comments as seen from that source. */
    val mentionUser: String? = null,
    val sourceId: String? = null,
)
