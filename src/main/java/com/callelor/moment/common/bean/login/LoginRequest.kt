package com.callelor.moment.common.bean.login

import com.google.gson.annotations.SerializedName

/** Body of POST login and POST check_gt_token; fields a login type does not use stay empty. */
data class LoginRequest(
    @SerializedName("login_type")
    val loginType: String,
    @SerializedName("phone_number")
    val phoneNumber: String = "",
    @SerializedName("sms_code")
    val smsCode: String = "",
    @SerializedName("auth_code")
    val authCode: String = "",
    @SerializedName("gt_token")
    val gtToken: String = "",
    @SerializedName("gy_uid")
    val gyUid: String = "",
    @SerializedName("captcha")
    val captcha: String = "",
)
