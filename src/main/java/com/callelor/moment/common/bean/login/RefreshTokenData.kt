package com.callelor.moment.common.bean.login

import com.google.gson.annotations.SerializedName

/** The new token pair of POST token_refresh. */
data class RefreshTokenData(
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("refresh_token") val refreshToken: String = "",
)
