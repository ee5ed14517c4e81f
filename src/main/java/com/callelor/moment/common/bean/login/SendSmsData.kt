package com.callelor.moment.common.bean.login

import com.google.gson.annotations.SerializedName

/** Reply data of a code request; [message] overrides the default "code sent" text. */
data class SendSmsData(
    @SerializedName("success")
    val success: Boolean? = null,
    @SerializedName("message")
    val message: String? = null,
)
