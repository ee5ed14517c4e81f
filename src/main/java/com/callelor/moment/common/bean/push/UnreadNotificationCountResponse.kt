package com.callelor.moment.common.bean.push

import com.google.gson.annotations.SerializedName

/**
 * Answer of GET notifications/unread_num.
 */
data class UnreadNotificationCountResponse(
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("unread_completed_draft_count")
    val unreadCompletedDraftCount: Int = 0,
)
