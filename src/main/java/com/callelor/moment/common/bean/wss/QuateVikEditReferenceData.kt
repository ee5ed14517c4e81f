package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

/**
 * The style's new reference image URLs.
 */
data class QuateVikEditReferenceData(
    @SerializedName("style_id") val styleId: String,
    @SerializedName("content") val content: List<String>,
)
