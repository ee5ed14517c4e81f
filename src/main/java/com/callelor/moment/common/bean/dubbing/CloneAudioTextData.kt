package com.callelor.moment.common.bean.dubbing

import com.google.gson.annotations.SerializedName

/** Answer of GET dubbing/voice/clone/audio-text: the text to read aloud for a voice clone and its id. */
data class CloneAudioTextData(
    @SerializedName("id") val id: String? = null,
    @SerializedName("audio_text") val audioText: String? = null,
)
