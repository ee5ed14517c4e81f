package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

/**
 * Daily image generation limit exceeded data payload.
 *
 * @property content Human-readable context about the limit exceeded.
 */
data class DailyImageLimitData(
    @SerializedName("content") val content: String? = null,
)
