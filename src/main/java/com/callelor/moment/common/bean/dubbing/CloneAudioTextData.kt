package com.callelor.moment.common.bean.dubbing

import com.google.gson.annotations.SerializedName

/** Answer of GET dubbing/voice/clone/audio-text: the text to read aloud for a voice clone. */
data class CloneAudioTextData(
    @SerializedName("audio_text") val audioText: String? = null,
)
