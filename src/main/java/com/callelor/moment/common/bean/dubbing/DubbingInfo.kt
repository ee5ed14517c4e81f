package com.callelor.moment.common.bean.dubbing

import com.google.gson.annotations.SerializedName

/** The dubbing of a story or draft: whether it is on, its roles and its spoken lines. */
data class DubbingInfo(
    @SerializedName("dubbing_enabled") val dubbingEnabled: Boolean? = null,
    @SerializedName("characters") val characters: List<DubbingCharacter>? = null,
    @SerializedName("dialogues") val dialogues: List<DubbingDialogue>? = null,
    @SerializedName("voice_id_list") val voiceIdList: String? = null,
)
