package character

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * 兜底故事请求
 */
@StabilityInferred(parameters = 1)
data class FallbackStoryRequest(
    @SerializedName("project_id")
    val projectId: String
)
