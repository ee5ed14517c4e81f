/*
 * Carries a report against a user, serialized by Gson; userId is written under the key
 * target_user_id.
 */
package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * reportType has no default, so callers must pass it, even as null.
 */
data class UserReportRequest(
    @SerializedName("target_user_id") val userId: String,
    @SerializedName("report_type") val reportType: String?,
    @SerializedName("content") val content: String = "",
    @SerializedName("email") val email: String? = null
)
