/*
 * Gson-mapped request that sends a project id together with a string-to-string map of voice
 * overrides.
 */
package com.callelor.moment.common.bean.dubbing

import annotation.CreatorParamAnnotation
import com.google.gson.annotations.SerializedName

@CreatorParamAnnotation
data class SwitchVoiceRequest(
    @SerializedName("project_id") val projectId: String? = null,
    @SerializedName("voice_overrides") val voiceOverrides: Map<String, String>? = null,
)
