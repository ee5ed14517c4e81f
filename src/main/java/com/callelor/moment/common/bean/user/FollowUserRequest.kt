/*
 * Body naming the target user and a follow action string, serialized by Gson.
 */
package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

data class FollowUserRequest(
    @SerializedName("target_user_id")
    val targetUserId: String,
    @SerializedName("follow_action")
    val followAction: String,
)
