package app.comment2

import comment.model.Comment

/**
 * One row of the comment list: a root comment with the replies shown under it. replyCount is the
 * number of replies shown, replyExpanded tells that more replies can be fetched, and showLoadMore
 * that a reply page is loading.
 */
data class CommentItem(
    val comment: Comment,
    val replies: List<Comment> = emptyList(),
    val replyCount: Int = 0,
    val replyExpanded: Boolean = false,
    val showLoadMore: Boolean = false,
)
