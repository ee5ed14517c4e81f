package com.callelor.moment.common.bean.points

import com.google.gson.annotations.SerializedName

/** The WeChat Pay request fields of a recharge order, as the server signed them. */
data class WechatParams(
    @SerializedName("appid") val appId: String? = null,
    @SerializedName("partnerid") val partnerId: String? = null,
    @SerializedName("prepayid") val prepayId: String? = null,
    @SerializedName("noncestr") val nonceStr: String? = null,
    @SerializedName("timestamp") val timestamp: String? = null,
    @SerializedName("package") val packageValue: String? = null,
    @SerializedName("sign") val sign: String? = null,
)
