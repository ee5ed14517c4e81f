/*
 * Gson-mapped request body carrying a project id and the desired on or off dubbing state.
 */
package com.callelor.moment.common.bean.dubbing

import annotation.CreatorParamAnnotation
import com.google.gson.annotations.SerializedName

@CreatorParamAnnotation
data class DubbingToggleRequest(
    @SerializedName("project_id") val projectId: String? = null,
    @SerializedName("enabled") val enabled: Boolean? = null,
)
