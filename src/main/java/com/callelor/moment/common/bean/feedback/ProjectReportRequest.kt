package com.callelor.moment.common.bean.feedback

import com.google.gson.annotations.SerializedName

/**
 * Body of POST project_report.
 */
data class ProjectReportRequest(
    @SerializedName("project_id") val projectId: String?,
    @SerializedName("reason") val reason: String?,
)
