package com.callelor.moment.common.bean.points

import com.google.gson.annotations.SerializedName

/** Body of POST users/story/drafts/unlock. */
data class UnlockStoryDraftRequest(
    @SerializedName("story_id") val storyId: String,
)
