package com.callelor.moment.common.bean.dubbing

import com.google.gson.annotations.SerializedName

/**
 * Answer of GET dubbing/voice/clone/status. [status] is "processing", "success" or "failed"; the
 * finished voice comes with success.
 */
data class CloneVoiceStatusResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("voice_id") val voiceId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("voice") val voice: VoiceItem? = null,
    @SerializedName("error_msg") val errorMsg: String? = null,
) {
    val isSuccess: Boolean get() = status == "success"

    val isFailed: Boolean get() = status == "failed"
}
