/*
 * Gson model for the project_id returned by generateProjectId; the value may be null.
 */
package com.callelor.moment.home.page.zendario.api.model

import annotation.CreatorParamAnnotation

import com.google.gson.annotations.SerializedName

@CreatorParamAnnotation
data class GenProjectIdData(
    @SerializedName("project_id")
    val projectId: String?,
)
