/*
 * Carries a report against a story as JSON through Gson key names; only the story id must always
 * be supplied.
 */
package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * Optional fields left unset stay null, which Gson's default settings omit from output; content
 * defaults to empty.
 */
data class StoryReportRequest(
    @SerializedName("story_id") val storyId: String,
    @SerializedName("report_type") val reportType: String? = null,
    @SerializedName("report_user_type") val reportUserType: String? = null,
    @SerializedName("content") val content: String = "",
    @SerializedName("user_input_report_type") val userInputReportType: String? = null,
    @SerializedName("email") val email: String? = null
)
