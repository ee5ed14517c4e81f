package com.callelor.moment.common.bean.dubbing

import com.google.gson.annotations.SerializedName

/** Body of POST dubbing/voice/clone/cancel. */
data class CancelCloneVoiceRequest(
    @SerializedName("id") val id: String,
)
