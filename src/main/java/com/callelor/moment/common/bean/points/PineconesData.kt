package com.callelor.moment.common.bean.points

import com.google.gson.annotations.SerializedName

/** Answer of GET assets/pinecones: the pinecone balance. */
data class PineconesData(
    @SerializedName("total") val total: Int = 0,
) {
    /** [total] under the name the recharge header reads. */
    @JvmName("totalCount")
    fun getTotal(): Int = total
}
