package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

/**
 * 排队信息
 */
data class QueueInfo(
    @SerializedName("position")
    val position: Int = 0,
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("estimated_time")
    val estimatedTime: Int = 0,
    @SerializedName("fallback_content")
    val fallbackContent: String? = null,
    @SerializedName("fallback_enable")
    val fallbackEnable: Boolean = false,
)
