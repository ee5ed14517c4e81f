package comment

import com.google.gson.annotations.SerializedName

/** Body of POST story/comment/report. */
data class ReportCommentRequest(
    @SerializedName("comment_id") val commentId: String,
    @SerializedName("reason") val reason: String? = null,
)
