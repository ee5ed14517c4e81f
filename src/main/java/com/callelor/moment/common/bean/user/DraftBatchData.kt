package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * Answer of POST users/story/drafts/batch: drafts keyed by project id.
 */
data class DraftBatchData(
    @SerializedName("drafts") val drafts: Map<String, DraftItem>? = null,
)
