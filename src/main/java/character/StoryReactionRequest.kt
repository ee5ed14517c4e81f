package character

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * 故事点赞/踩请求
 */
@StabilityInferred(parameters = 1)
data class StoryReactionRequest(
    @SerializedName("project_id")
    val projectId: String,
    @SerializedName("message_id")
    val messageId: String? = null,
    @SerializedName("action")
    val action: Int,
    /** action_type，默认 "image" */
    @SerializedName("action_type")
    val actionType: String = "image",
    @SerializedName("image_name")
    val imageName: String? = null,
    @SerializedName("dislike_type")
    val dislikeType: String? = null,
    @SerializedName("dislike_reason")
    val dislikeReason: String? = null,
    @SerializedName("version")
    val version: Int? = null
)
