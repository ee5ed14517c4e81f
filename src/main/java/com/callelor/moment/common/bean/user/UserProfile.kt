package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor. Gson can use it,
 * leaving absent keys at these defaults, such as zero counts and false flags.
 */
data class UserProfile(
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("created_at") val createdAt: Long = 0L,
    @SerializedName("short_id") val shortId: String? = null,
    @SerializedName("is_following") val isFollowing: Boolean = false,
    @SerializedName("is_follower") val isFollower: Boolean = false,
    @SerializedName("following_count") val followingCount: Int = 0,
    @SerializedName("follower_count") val followerCount: Int = 0,
    @SerializedName("friend_count") val friendCount: Int = 0,
    @SerializedName("draft") val draft: DraftInfo? = null,
    @SerializedName("is_story_banned") val isStoryBanned: Boolean = false,
    @SerializedName("is_blocking") val isBlocking: Boolean = false,
    @SerializedName("is_blocked") val isBlocked: Boolean = false,
    @SerializedName("own_story") val ownStory: BaseStory? = null,
    @SerializedName("is_published") val isPublished: Boolean = false
)

/** [UserProfile.isFollowing] under the name the profile header card (UserProfileHeaderCard) calls it by. */
fun UserProfile.isFollowing(): Boolean = isFollowing

/** [UserProfile.isBlocking] under the name the profile header card (UserProfileHeaderCard) calls it by. */
fun UserProfile.isBlocking(): Boolean = isBlocking

/** [UserProfile.isBlocked] under the name the profile header card (UserProfileHeaderCard) calls it by. */
fun UserProfile.isBlocked(): Boolean = isBlocked
