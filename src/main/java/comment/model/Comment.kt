package comment.model

import com.google.gson.annotations.SerializedName
import comment.ContentItem

/** The writer of a comment, or the user a reply answers. */
data class CommentAuthor(
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("nickname") val name: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
)

/**
 * One comment of GET story/comment/list. A root comment has no rootId; a reply names its root and
 * the comment it answers (parentId, whose author is replyTarget). localId is the client's temporary
 * id, echoed by the server as client_comment_id; isPending marks a comment not yet accepted.
 */
data class Comment(
    @SerializedName("comment_id") val id: String? = null,
    @SerializedName("client_comment_id") val localId: String? = null,
    @SerializedName("content") val content: List<ContentItem>? = null,
    @SerializedName("author") val author: CommentAuthor? = null,
    @SerializedName("reply_to_user") val replyTarget: CommentAuthor? = null,
    @SerializedName("root_id") val rootId: String? = null,
    @SerializedName("parent_id") val parentId: String? = null,
    @SerializedName("is_author") val isAuthor: Boolean = false,
    @SerializedName("is_self") val isMine: Boolean = false,
    @SerializedName("is_liked") val isLiked: Boolean = false,
    @SerializedName("like_count") val likeCount: Int = 0,
    @SerializedName("reply_count") val replyCount: Int = 0,
    @SerializedName("created_at") val createdAt: Long = 0L,
    @SerializedName("status") val status: String? = null,
    val isPending: Boolean = false,
)

/** The comment's text pieces joined in order; other content types are left out. */
fun renderPlainText(comment: Comment): String =
    comment.content.orEmpty().filter { it.type == "text" }.joinToString("") { it.value }
