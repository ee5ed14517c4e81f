package com.callelor.moment.thirdparty.share.api

import com.google.gson.annotations.SerializedName

data class StoryShareRequest(
    @SerializedName("story_id") val storyId: String,
)
