package comment

import com.google.gson.annotations.SerializedName

/** Body of POST story/comment/report. */
data class ReportCommentRequest(
    @SerializedName("comment_id") val commentId: String,
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("report_desc") val reportDesc: String? = null,
    @SerializedName("comment_level") val commentLevel: String? = null,
    @SerializedName("parent_comment_id") val parentCommentId: String? = null,
    @SerializedName("target_user_id") val targetUserId: String? = null,
)
