package com.callelor.moment.common.bean.push

import com.google.gson.annotations.SerializedName

/** Body of POST notifications/read; without ids every notification is marked read. */
data class NotificationReadRequest(
    @SerializedName("notification_ids") val notificationIds: List<String>? = null,
)
