package com.callelor.moment.home.page.main.dialog.recommend

import com.google.gson.annotations.SerializedName

/**
 * 推荐关注请求
 *
 * POST /users/recommend/follow
 */
data class RecommendFollowRequest(
    @SerializedName("token")
    val token: String,

    @SerializedName("users")
    val users: List<RecommendFollowUserPayload>
)
