package com.callelor.moment.common.bean.points

import com.google.gson.annotations.SerializedName

/** Answer of GET assets/pinecones/records: one page of balance changes, newest first. */
data class AssetRecordsData(
    @SerializedName("records") val records: List<AssetRecord>? = null,
    @SerializedName("next_cursor") val nextCursor: Long? = null,
    @SerializedName("has_more") val hasNext: Boolean? = null,
)

/** One balance change: [amount] is negative for a spend. */
data class AssetRecord(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("amount") val amount: Int = 0,
    @SerializedName("created_at") val createdAt: Long = 0,
)
