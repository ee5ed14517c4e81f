package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

/**
 * Avg Message Response Data
 */
data class AvgMessageResponseData(
    @SerializedName("content") val content: String
)
