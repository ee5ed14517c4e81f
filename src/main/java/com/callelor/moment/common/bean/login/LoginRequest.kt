package com.callelor.moment.common.bean.login

import com.google.gson.annotations.SerializedName

/**
 * Body of POST login and POST check_gt_token. [loginChannel] is a LoginType value; each channel
 * fills its own fields (phone and SMS code, WeChat auth code, one-click token and uid) and leaves
 * the others empty.
 */
data class LoginRequest(
    @SerializedName("login_channel") val loginChannel: Int,
    @SerializedName("phone_number") val phoneNumber: String = "",
    @SerializedName("sms_code") val smsCode: String = "",
    @SerializedName("auth_code") val authCode: String = "",
    @SerializedName("one_click_token") val oneClickToken: String = "",
    @SerializedName("gy_uid") val gyUid: String = "",
    @SerializedName("captcha") val captcha: String = "",
)
