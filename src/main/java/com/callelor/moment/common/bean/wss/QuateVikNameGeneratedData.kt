package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

/**
 * Payload of 501: the generated style name and description, and whether the name may be shown.
 */
data class QuateVikNameGeneratedData(
    @SerializedName("style_id") val styleId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("is_name_safe") val isNameSafe: Boolean = false,
    @SerializedName("risk_pass") val riskPass: Boolean = false,
)
