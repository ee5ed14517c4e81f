package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

/**
 * Payload of 504: the message shown for the failed generation.
 */
data class QuateVikGenErrorData(
    @SerializedName("style_id") val styleId: String? = null,
    @SerializedName("content") val content: String? = null,
)
