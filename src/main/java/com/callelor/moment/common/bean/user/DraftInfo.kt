package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * The draft summary of the own profile: how many drafts there are and the latest one, which the
 * draft card shows.
 */
data class DraftInfo(
    @SerializedName("count") val count: Int = 0,
    @SerializedName("first") val first: DraftItem? = null,
)
