package com.callelor.moment.common.bean.push

import com.google.gson.annotations.SerializedName

/** A page of GET notifications. */
data class NotificationListData(
    @SerializedName("notifications") val notifications: List<NotificationData>? = null,
    @SerializedName("has_more") val hasMore: Boolean = false,
)
