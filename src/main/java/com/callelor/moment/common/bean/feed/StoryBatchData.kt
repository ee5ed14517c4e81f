package com.callelor.moment.common.bean.feed

import com.callelor.moment.common.bean.user.BaseStory
import com.google.gson.annotations.SerializedName

/**
 * The requested stories keyed by story id; ids that no longer resolve are absent.
 */
data class StoryBatchData(
    @SerializedName("stories") val stories: Map<String, BaseStory>? = null,
    @SerializedName("invalid_story_ids") val invalidStoryIds: List<String>? = null,
)
