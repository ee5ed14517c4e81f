package com.callelor.moment.common.bean.config

import com.google.gson.annotations.SerializedName

/**
 * 通知權限提示彈窗配置
 */
data class NotificationPermissionConfig(
    // 彈窗彈出時間間隔（單位：天）
    @SerializedName("days_limit")
    val daysLimit: Int = 7,

    // 彈窗彈出最大次數
    @SerializedName("max_times_in_days")
    val maxTimesInDays: Int = 1,

    // 記錄時間間隔（單位：小時）
    @SerializedName("hours_limit")
    val hoursLimit: Int = 24,

    // 記錄的最大次數
    @SerializedName("max_times_in_hours")
    val maxTimesInHours: Int = 1,

    // 相機權限後是否提示通知權限
    @SerializedName("show_after_camera_permission")
    val showAfterCameraPermission: Boolean = false
)
