package comment

import com.google.gson.annotations.SerializedName

/** One piece of a comment's content, e.g. type "text" with its text as value. */
data class ContentItem(
    @SerializedName("type") val type: String,
    @SerializedName("value") val value: String,
)
