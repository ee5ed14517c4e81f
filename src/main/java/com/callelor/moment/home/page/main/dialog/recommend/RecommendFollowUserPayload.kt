package com.callelor.moment.home.page.main.dialog.recommend

import com.google.gson.annotations.SerializedName

/**
 * 推荐关注请求 - 用户项
 */
data class RecommendFollowUserPayload(
    @SerializedName("user_id")
    val userId: String,

    @SerializedName("is_following")
    val isFollowing: Boolean,

    @SerializedName("is_follower")
    val isFollower: Boolean
)
