package com.callelor.moment.common.bean.points

import com.callelor.moment.common.bean.user.DraftItem
import com.google.gson.annotations.SerializedName

/** Answer of POST users/story/drafts/unlock: the draft with its images after the unlock. */
data class UnlockStoryDraftData(
    @SerializedName("project") val project: DraftItem? = null,
)
