package com.callelor.moment.home.page.home.api

import com.google.gson.annotations.SerializedName

/**
 * 群组播放打点请求参数
 */
data class GroupPlayTrackRequest(
    @SerializedName("group_id") val groupId: String,
    @SerializedName("page_name") val pageName: String,
)
