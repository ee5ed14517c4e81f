package com.callelor.moment.common.bean

import com.google.gson.annotations.SerializedName

/**
 * The signed-in account's info from the login reply. A guest session has none.
 */
data class UserInfo(
    @SerializedName("user_group")
    val userGroup: String = "",
    /** Account creation time in seconds. */
    @SerializedName("created_at")
    val createdAt: Long? = null,
)
