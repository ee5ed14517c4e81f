package comment.model

import com.google.gson.annotations.SerializedName
import comment.ContentItem

/** The writer of a comment, or the user a reply answers. */
data class CommentAuthor(
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("nickname") val name: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
) {
    /** [userId] under the name the story card reads. */
    fun userId(): String? = userId

    /** [avatar] under the name the story card reads. */
    fun avatarUrl(): String? = avatar

    /** [name] under the name the story card reads. */
    fun nickname(): String? = name
}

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
    @SerializedName("copy_story") val copyStory: CopyStoryInfo? = null,
) {
    /** [id] under the name the reply row and its press handling read. */
    val commentId: String? get() = id

    /** [id] under the name the story card and the reply event read. */
    fun id(): String? = id

    /** [author] under the name the comment panel's report reads. */
    val user: CommentAuthor? get() = author

    /** [isMine] under the name the reply row reads. */
    val isSelf: Boolean get() = isMine

    /** [isMine], [author] and [createdAt] under the names the story card reads. */
    fun isOwner(): Boolean = isMine
    fun author(): CommentAuthor? = author
    fun createTime(): Long = createdAt

    /** [isPending] under the name the comment row reads: a comment not yet accepted takes no taps. */
    val isReadOnly: Boolean get() = isPending

    /** [localId] under the name the replies block keys a reply without an id by. */
    val fallbackId: String? get() = localId
}

/** The story a comment carries as a card (made from the commented story): id, title, cover and likes. */
class CopyStoryInfo(
    @SerializedName("group_id") private val storyGroupId: String? = null,
    @SerializedName("title") private val storyTitle: String? = null,
    @SerializedName("cover_url") private val cover: String? = null,
    @SerializedName("like_count") private val likes: Int = 0,
) {
    fun groupId(): String? = storyGroupId
    fun title(): String? = storyTitle
    fun coverUrl(): String? = cover
    fun likeCount(): Int = likes
}

/** The story card a comment carries, or null for a plain comment. */
fun getCopyStoryInfo(comment: Comment): CopyStoryInfo? = comment.copyStory

/** The comment's text pieces joined in order; other content types are left out. */
fun renderPlainText(comment: Comment): String =
    comment.content.orEmpty().filter { it.type == "text" }.joinToString("") { it.value }
