package com.callelor.moment.common.bean.login

import com.google.gson.annotations.SerializedName

/** Body of POST check_phone. */
data class CheckPhoneRequest(
    @SerializedName("phone_number") val phoneNumber: String,
)
