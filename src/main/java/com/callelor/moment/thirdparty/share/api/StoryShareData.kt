package com.callelor.moment.thirdparty.share.api

import com.google.gson.annotations.SerializedName

data class StoryShareData(
    @SerializedName("share_count") val shareCount: Int? = null,
)
