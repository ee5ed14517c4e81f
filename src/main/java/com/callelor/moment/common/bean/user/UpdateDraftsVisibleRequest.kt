package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * Body of PUT users/story/drafts/visible.
 */
data class UpdateDraftsVisibleRequest(
    @SerializedName("project_id") val projectId: String,
    @SerializedName("visible") val visible: Int,
)
