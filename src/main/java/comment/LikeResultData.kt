package comment

import com.google.gson.annotations.SerializedName

/** Answer of PUT story/comment/like: the comment's like state after the change. */
data class LikeResultData(
    @SerializedName("like_count") val likeCount: Int? = null,
    @SerializedName("is_liked") val isLiked: Boolean? = null,
)
