package com.callelor.moment.common.bean.dubbing

import com.google.gson.annotations.SerializedName

/** Body of POST dubbing/voice/clone: the uploaded recording of the audio text. */
data class CloneVoiceRequest(
    @SerializedName("audio_url") val audioUrl: String,
    @SerializedName("name") val name: String? = null,
)
