package comment

import com.google.gson.annotations.SerializedName

/**
 * Body of POST story/comment. A root comment leaves the parent/reply/root ids null;
 * [clientCommentId] is the temporary id the pending comment is shown under.
 */
data class CommentPublishRequest(
    @SerializedName("group_id") val groupId: String,
    @SerializedName("content") val content: List<ContentItem>,
    @SerializedName("parent_id") val parentId: String? = null,
    @SerializedName("reply_id") val replyId: String? = null,
    @SerializedName("root_id") val rootId: String? = null,
    @SerializedName("client_comment_id") val clientCommentId: String? = null,
)
