package com.callelor.moment.thirdparty.share.api

import com.google.gson.annotations.SerializedName

data class WechatShareResult(
    @SerializedName("signature") val signature: String? = null,
)
