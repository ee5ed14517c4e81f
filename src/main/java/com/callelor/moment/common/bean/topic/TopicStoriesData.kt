package com.callelor.moment.common.bean.topic

import com.callelor.moment.common.bean.user.BaseStory
import com.google.gson.annotations.SerializedName

/**
 * A page of GET aggregation/stories; [nextCursor] asks for the following page.
 */
data class TopicStoriesData(
    @SerializedName("stories") val stories: List<BaseStory>? = null,
    @SerializedName("has_more") val hasMore: Boolean = false,
    @SerializedName("next_cursor") val nextCursor: String? = null,
)
