package com.callelor.moment.common.bean.feed

import com.google.gson.annotations.SerializedName

data class StoryBatchRequest(
    @SerializedName("story_ids") val storyIds: List<String>?,
)
