package com.callelor.moment.thirdparty.share.api

import com.google.gson.annotations.SerializedName

data class WechatShareRequest(
    @SerializedName("url") val url: String?,
    @SerializedName("story_id") val storyId: String?,
)
