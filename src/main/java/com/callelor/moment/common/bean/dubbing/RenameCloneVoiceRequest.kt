package com.callelor.moment.common.bean.dubbing

import com.google.gson.annotations.SerializedName

/** Body of POST dubbing/voice/clone/rename. */
data class RenameCloneVoiceRequest(
    @SerializedName("voice_id") val voiceId: String,
    @SerializedName("name") val name: String,
)
