/*
 * Gson-mapped request body listing image info for one project, with visible_type defaulting to 1
 * when the caller does not set it.
 */
package com.callelor.moment.common.bean.zendario

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.user.ImageInfo

data class StoryPublishRequest(

    @SerializedName("project_id")
    val projectId: String,
    @SerializedName("images")
    val images: List<ImageInfo>,
    @SerializedName("visible_type")
    val visibleType: Int = 1

)
