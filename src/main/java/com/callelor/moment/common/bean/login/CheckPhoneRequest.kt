package com.callelor.moment.common.bean.login

import com.google.gson.annotations.SerializedName

/** Body of POST check_phone: whether this number may log in with the given login type. */
data class CheckPhoneRequest(
    @SerializedName("phone_number")
    val phoneNumber: String,
    @SerializedName("source_login_type")
    val sourceLoginType: String,
    @SerializedName("captcha")
    val captcha: String = "",
)
