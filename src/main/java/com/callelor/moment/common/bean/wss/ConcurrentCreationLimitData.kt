package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

/**
 * Concurrent Creation Limit Data
 */
data class ConcurrentCreationLimitData(
    @SerializedName("content") val content: String? = null
)
