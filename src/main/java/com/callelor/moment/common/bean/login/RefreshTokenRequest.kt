package com.callelor.moment.common.bean.login

import com.google.gson.annotations.SerializedName

/** Body of POST token_refresh. */
data class RefreshTokenRequest(
    @SerializedName("refresh_token") val refreshToken: String,
)
