/*
 * Gson request body that sets whether the story with storyId is liked.
 */
package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

data class ModifyLikeRequest(
    @SerializedName("like") val like: Boolean,
    @SerializedName("story_id") val storyId: String
)
