package com.callelor.moment.common.bean.login

import com.callelor.moment.common.bean.UserInfo
import com.google.gson.annotations.SerializedName

/**
 * Reply of POST login, for guests and real accounts alike; a guest login carries no user info.
 */
data class LoginData(
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("refresh_token")
    val refreshToken: String = "",
    @SerializedName("union_id")
    val unionId: String? = null,
    @SerializedName("phone_number")
    val phoneNumber: String? = null,
    @SerializedName("user_info")
    val userInfo: UserInfo? = null,
)
