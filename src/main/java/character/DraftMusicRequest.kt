package character

import com.google.gson.annotations.SerializedName

/** Body of PUT users/story/drafts/music: the draft's background music, or none. */
data class DraftMusicRequest(
    @SerializedName("project_id") val projectId: String,
    @SerializedName("music_id") val musicId: String?,
    @SerializedName("is_enable") val isEnable: Boolean,
)
