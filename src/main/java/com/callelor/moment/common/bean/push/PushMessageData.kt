/*
 * Holds a push payload whose fields are read from snake_case JSON keys through Gson, with every
 * constructor parameter defaulted so absent keys leave null or false. The expiry check compares
 * the payload's expire time with the device clock, and the companion lists label values that other
 * code matches against the label field.
 */
package com.callelor.moment.common.bean.push

import com.google.gson.annotations.SerializedName

/**
 * 推送消息对应的数据类
 */
data class PushMessageData(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("body")
    val body: String? = null,
    @SerializedName("image_url")
    val imageUrl: String? = null,
    @SerializedName("route")
    val route: String? = null,
    @SerializedName("is_notification")
    val isNotification: Boolean = false,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("notification_id")
    val notificationId: String? = null,
    @SerializedName("project_id")
    val projectId: String? = null,
    @SerializedName("refresh_badge")
    val refreshBadge: Boolean = false,
    @SerializedName("target_user_id")
    val targetUserId: String? = null,
    @SerializedName("story_id")
    val storyId: String? = null,
    @SerializedName("is_blur_image")
    val isBlurImage: Boolean? = null,
    @SerializedName("expire_time")
    val expireTime: Long? = null,
    @SerializedName("is_special")
    val isSpecial: Boolean = false,
    @SerializedName("push_unique_id")
    val pushUniqueId: String? = null,
) {

    /**
     * Reports whether the payload has passed its expiry, counting a missing expiry as already
     * expired.
     */
    fun isExpired(): Boolean {
        return expireTime?.let { expireTimestamp ->
            val currentTime = System.currentTimeMillis()
            // expireTime is scaled by 1000 before comparing with milliseconds, so 1700000000
            // becomes 1700000000000; reaching that exact millisecond already counts as expired.
            currentTime >= expireTimestamp * 1000L
        } ?: true // If expireTime is null, consider it expired
    }

    /**
     * The four group-creation labels here also form the set that isGenerateResultLabel checks.
     */
    companion object {
        const val LABEL_SINGLE_IMAGE_REDRAW_FINISH = "single_image_redraw_finish"
        const val LABEL_STATIC_VIDEO_READY = "static_video_ready"
        const val LABEL_GROUP_CREATION_SUCCESS = "group_creation_success"
        const val LABEL_GROUP_CREATION_PARTIAL_FAIL = "group_creation_partial_fail"
        const val LABEL_GROUP_CREATION_FAIL = "group_creation_fail"
        const val LABEL_GROUP_CREATION_RECEPTION = "group_creation_reception"
        const val LABEL_ASSET_CHANGE = "asset_change"
        const val LABEL_PINECONE_DAILY_REWARD = "pinecone_daily_reward"
        const val LABEL_LIKE = "like"
        const val LABEL_ACTIVITY = "activity"
    }
}
