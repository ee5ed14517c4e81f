package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * Block user request
 * @param targetUserId Target user ID to block/unblock
 * @param action 1: block user, 2: unblock user
 */
data class BlockUserRequest(
    @SerializedName("target_user_id")
    val targetUserId: String,
    @SerializedName("action")
    val action: Int
) {
    /**
     * Allowed values for action; the constructor takes any Int, so pass one of these.
     */
    companion object {
        const val ACTION_BLOCK = 1
        const val ACTION_UNBLOCK = 2
    }
}
