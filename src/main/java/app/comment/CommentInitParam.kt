package app.comment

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
)
