package com.callelor.moment.common.bean.topic

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * What a [JumpInfo] opens; required_version above the installed version blocks the jump.
 */
data class JumpParam(
    @SerializedName("route") val route: String = "",
    @SerializedName("template_id") val templateId: String? = null,
    @SerializedName("topic_ids") val topicIdList: List<String>? = null,
    @SerializedName("required_version") val requiredVersion: String? = null,
) : Serializable {
    /** [topicIdList] under the name the jump handlers read it by. */
    val topicIds: List<String>?
        get() = topicIdList
}
