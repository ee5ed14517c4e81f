package com.callelor.moment.common.bean.login

import com.google.gson.annotations.SerializedName

/** Body of POST send_sms and POST users/delete_account_code. */
data class SendSmsRequest(
    @SerializedName("phone_number")
    val phone: String,
)
