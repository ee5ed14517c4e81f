package com.callelor.moment.home.page.main.dialog.recommend

import com.google.gson.annotations.SerializedName

/**
 * Answer of GET users/recommend: the users of the welcome dialog and its texts; missing texts fall
 * back to the app's own.
 */
data class RecommendUsersData(
    @SerializedName("users") val users: List<RecommendUserItem>? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("tag") val tag: String? = null,
)

data class RecommendUserItem(
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("is_following") val isFollowing: Boolean = false,
    @SerializedName("is_follower") val isFollower: Boolean = false,
)
