/*
 * Gson-mapped payload for a voice switch message: project type and local project id, a
 * skip_reception flag, a copy type and voice overrides keyed by string. Every field is nullable
 * and defaults to null.
 */
package com.callelor.moment.common.bean.dubbing

import annotation.CreatorParamAnnotation
import com.google.gson.annotations.SerializedName

@CreatorParamAnnotation
data class SwitchVoiceMessageData(
    @SerializedName("project_type") val projectType: Int? = null,
    @SerializedName("local_project_id") val localProjectId: String? = null,
    @SerializedName("skip_reception") val skipReception: Boolean? = null,
    @SerializedName("copy_type") val copyType: Int? = null,
    @SerializedName("voice_overrides") val voiceOverrides: Map<String, String>? = null,
)
