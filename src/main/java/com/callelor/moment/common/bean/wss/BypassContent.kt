package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Bypass content holding advice items
 */
data class BypassContent(
    @SerializedName("advice_items") val adviceItems: List<AdviceItem>? = null
) : Serializable
