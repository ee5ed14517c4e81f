package com.callelor.moment.common.bean.push

import com.google.gson.annotations.SerializedName

/** Kinds of notification; [value] is the number the server sends as "type". */
enum class NotificationType(val value: Int) {
    OTHER(0),
    FOLLOW(1),
    LIKE(2),
    COMMENT_LIKE(3);

    companion object {
        fun fromValue(value: Int): NotificationType = entries.firstOrNull { it.value == value } ?: OTHER
    }
}

/**
 * One entry of the notification center. [targetUserId] is the user who acted (followed, liked);
 * [isFollowing] says whether I follow that user back.
 */
data class NotificationData(
    @SerializedName("notification_id") val notificationId: String? = null,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("target_user_id") val targetUserId: String? = null,
    @SerializedName("is_following") val isFollowing: Boolean = false,
    @SerializedName("is_read") val isRead: Boolean = false,
    @SerializedName("created_ts") val createdTs: Long = 0L,
) {
    val notificationType: NotificationType get() = NotificationType.fromValue(type)

    /** A notification about another user's action shows that user's avatar; others show none. */
    fun showUserAvatar(): Boolean = notificationType != NotificationType.OTHER && !targetUserId.isNullOrBlank()
}
