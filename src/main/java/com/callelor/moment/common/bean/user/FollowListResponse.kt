package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * A page of GET users/follow/list. A [nextCursor] of 0 or below means there is no further page.
 */
data class FollowListResponse(
    @SerializedName("users") val users: List<BaseUserInfo> = emptyList(),
    @SerializedName("has_next") val hasNext: Boolean = false,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("next_cursor") val nextCursor: Long = 0L,
)
