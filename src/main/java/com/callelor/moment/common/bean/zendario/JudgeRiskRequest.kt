/*
 * Gson-mapped request body sending a project id, text and a local project id, plus an image URL
 * that has a default value and can be left out.
 */
package com.callelor.moment.common.bean.zendario

import com.google.gson.annotations.SerializedName

data class JudgeRiskRequest(

    @SerializedName("project_id")
    val projectId: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("image_url")
    val imageUrl: String = "",
    @SerializedName("local_project_id")
    val localProjectId: String

)
