package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One regenerate option offered after a round: its title and icon URL.
 */
data class AdviceItem(
    @SerializedName("title") val title: String? = null,
    @SerializedName("icon") val icon: String? = null,
) : Serializable
