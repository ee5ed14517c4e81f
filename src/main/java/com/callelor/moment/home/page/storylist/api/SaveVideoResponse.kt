/*
 * Holds the save_video reply: a status string and the video URL.
 */
package com.callelor.moment.home.page.storylist.api

import com.google.gson.annotations.SerializedName

data class SaveVideoResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("video_url")
    val videoUrl: String,
) {
    /**
     * True only when status is exactly "completed", case-sensitive; every other value reads false.
     */
    val isCompleted: Boolean get() = status == "completed"
}
