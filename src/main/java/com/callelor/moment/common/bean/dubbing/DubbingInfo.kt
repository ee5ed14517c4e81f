package com.callelor.moment.common.bean.dubbing

import com.google.gson.annotations.SerializedName

/** The dubbing of a story or draft: whether it is on, its roles and its spoken lines. */
data class DubbingInfo(
    @SerializedName("dubbing_enabled") val dubbingEnabled: Boolean? = null,
    @SerializedName("characters") val characters: List<DubbingCharacter>? = null,
    @SerializedName("dialogues") val dialogues: List<DubbingDialogue>? = null,
    @SerializedName("voice_id_list") val voiceIdList: String? = null,
) {
    /** The role selected first: the first one that isn't the narrator, else the first role. */
    @delegate:Transient
    val primaryCharacter: DubbingCharacter? by lazy(DubbingInfoProvider(this, 0) as () -> DubbingCharacter?)

    /** The narrator's role, if there is one. */
    @delegate:Transient
    val narrator: DubbingCharacter? by lazy(DubbingInfoProvider(this, 1) as () -> DubbingCharacter?)

    companion object {
        @JvmStatic
        fun primaryValueOf(info: DubbingInfo): DubbingCharacter? =
            info.characters?.firstOrNull { it.isNarrator != true } ?: info.characters?.firstOrNull()

        @JvmStatic
        fun secondaryValueOf(info: DubbingInfo): DubbingCharacter? =
            info.characters?.firstOrNull { it.isNarrator == true }
    }
}
