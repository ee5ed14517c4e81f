package com.callelor.moment.common.bean.login

import com.google.gson.annotations.SerializedName

/** Reply data of POST token_refresh: the session's new token pair. */
data class RefreshTokenData(
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("refresh_token")
    val refreshToken: String = "",
)
