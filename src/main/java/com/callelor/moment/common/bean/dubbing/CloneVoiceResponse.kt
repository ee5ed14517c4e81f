package com.callelor.moment.common.bean.dubbing

import com.google.gson.annotations.SerializedName

/** Answer of POST dubbing/voice/clone: the id to poll dubbing/voice/clone/status with. */
data class CloneVoiceResponse(
    @SerializedName("id") val id: String? = null,
)
