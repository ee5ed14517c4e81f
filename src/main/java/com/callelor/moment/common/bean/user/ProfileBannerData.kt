/*
 * Holds one profile banner parsed by Gson and decides whether the current time lies outside its
 * display window. The top-level extension property gives the same check as a property.
 */
package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.topic.JumpInfo
import logging.AppLogger

data class ProfileBannerData(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("banner_type")
    val bannerType: Int? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("banner_image")
    val bannerImage: String? = null,

    @SerializedName("jump_info")
    val jumpInfo: JumpInfo? = null,

    @SerializedName("expired_msg")
    val expiredMsg: String? = null,

    @SerializedName("start_ts")
    val startTs: Long = 0,

    @SerializedName("end_ts")
    val endTs: Long = 0
) {

    fun isExpired(): Boolean {
        val currentTime = System.currentTimeMillis()
        // startTs and endTs are seconds, so they are scaled to milliseconds. Both bounds are
        // inclusive: with startTs=100 and endTs=200, times from 100000 to 200000 ms are not
        // expired. When both are left at 0, any current time is after endTs, so the banner is
        // expired.
        return (currentTime < startTs * 1000 || currentTime > endTs * 1000).also {
            // Logs on every call, including each read of the extension property.
            AppLogger.log("UserProfileBanner", "currentTime: $currentTime, startTs: $startTs, endTs: $endTs, isExpired: $it")
        }
    }
}

/** [ProfileBannerData.isExpired] as the property the profile banner reads. */
val ProfileBannerData.isExpired: Boolean
    /**
     * The member function wins over this extension inside the getter, so it does not recurse.
     */
    @JvmName("isExpiredOf") get() = isExpired()
