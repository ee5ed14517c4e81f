package com.callelor.moment.common.bean.dubbing

import com.google.gson.annotations.SerializedName

/** A page of GET dubbing/voices; missing paging fields fall back to the request's. */
data class VoicesListData(
    @SerializedName("list") val list: List<VoiceItem>? = null,
    @SerializedName("page") val page: Int? = null,
    @SerializedName("page_size") val pageSize: Int? = null,
    @SerializedName("total") val total: Int? = null,
    @SerializedName("has_next") val hasNext: Boolean? = null,
)
