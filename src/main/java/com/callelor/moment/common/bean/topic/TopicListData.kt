package com.callelor.moment.common.bean.topic

import com.google.gson.annotations.SerializedName

/**
 * A page of GET topic/list.
 */
data class TopicListData(
    @SerializedName("topics") val topics: List<TopicItem>? = null,
    @SerializedName("has_more") val hasMore: Boolean = false,
)
