package com.callelor.moment.common.bean.dubbing

import com.google.gson.annotations.SerializedName

/** A speaking role of a story and the voice it is dubbed with. */
data class DubbingCharacter(
    @SerializedName("name") val name: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("is_narrator") val isNarrator: Boolean? = null,
    @SerializedName("voice") val voice: VoiceItem? = null,
) {
    /** Characters are told apart by name. */
    val key: String? get() = name
}
