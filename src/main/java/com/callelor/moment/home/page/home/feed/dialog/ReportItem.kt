package com.callelor.moment.home.page.home.feed.dialog

import com.google.gson.annotations.SerializedName

/**
 * One report reason from config (report_choices, report_user_choices, report_comment_choices):
 * the text shown, the type sent, and whether the report needs an email.
 */
data class ReportItem(
    @SerializedName("report_desc") val reportDesc: String = "",
    @SerializedName("report_type") val reportType: String = "",
    @SerializedName("requires_email") val requiresEmail: Boolean = false,
)
