package app.onekey.model

import com.google.gson.annotations.SerializedName

/** The carrier token in the one-tap SDK's answer, sent on to check_gt_token and login. */
data class AuthSession(
    @SerializedName("token") val token: String? = null,
)
