/*
 * Gson-mapped request body whose story id and visible type are both optional and default to null.
 */
package com.callelor.moment.common.bean.zendario

import com.google.gson.annotations.SerializedName

data class VisibleSettingRequest(

    @SerializedName("story_id")
    val storyId: String? = null,
    @SerializedName("visible_type")
    val visibleType: Int? = null,

)
