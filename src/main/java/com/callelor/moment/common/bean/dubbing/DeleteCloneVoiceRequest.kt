package com.callelor.moment.common.bean.dubbing

import com.google.gson.annotations.SerializedName

/** Body of DELETE dubbing/voice/clone. */
data class DeleteCloneVoiceRequest(
    @SerializedName("voice_id") val voiceId: String,
    @SerializedName("voice_key") val voiceKey: String?,
)
