package comment

import com.google.gson.annotations.SerializedName
import comment.model.Comment

/** Answer of POST story/comment: the stored comment and its server id. */
data class CommentResponseData(
    @SerializedName("comment_id") val commentId: String? = null,
    @SerializedName("comment") val comment: Comment? = null,
)
