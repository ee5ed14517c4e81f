package comment

import com.google.gson.annotations.SerializedName

/** Body of POST story/user_input_visible: whether the story shows its author's input. */
data class UserInputVisibleRequest(
    @SerializedName("story_id") val storyId: String,
    @SerializedName("visible") val visible: Boolean,
)
