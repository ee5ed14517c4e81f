package com.callelor.moment.common.bean.feed

import com.callelor.moment.common.bean.user.BaseStory
import com.google.gson.annotations.SerializedName

/**
 * A page of feed stories with the request id and whether they are recommendations.
 */
data class RecommendStoryData(
    @SerializedName("stories") val stories: List<BaseStory>? = null,
    @SerializedName("req_id") val reqId: String? = null,
    @SerializedName("is_rec") val isRec: Boolean? = null,
)
