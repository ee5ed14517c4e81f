package comment

import com.google.gson.annotations.SerializedName

/** Body of PUT story/comment/like. */
data class CommentLikeRequest(
    @SerializedName("comment_id") val commentId: String,
    @SerializedName("is_liked") val isLiked: Boolean,
)
