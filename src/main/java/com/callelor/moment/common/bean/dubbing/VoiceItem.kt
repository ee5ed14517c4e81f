/*
 * Gson-mapped voice entry with ids, name, gender, age group, display tags, sample audio URL, clone
 * flag and creation time.
 */
package com.callelor.moment.common.bean.dubbing

import annotation.CreatorParamAnnotation
import com.google.gson.annotations.SerializedName

/**
 * isCloned defaults to false while every other field defaults to null. A call copy(x) with one
 * positional argument resolves to the name overload, not to the generated copy's id parameter,
 * because it needs no default arguments.
 */
@CreatorParamAnnotation
data class VoiceItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("voice_id") val voiceId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("gender") val gender: String? = null,
    @SerializedName("age_group") val ageGroup: String? = null,
    @SerializedName("show_tags") val showTags: List<String>? = null,
    @SerializedName("audio_sample_url") val audioSampleUrl: String? = null,
    @SerializedName("is_cloned") val isCloned: Boolean? = false,
    @SerializedName("created_at") val createdAt: Long? = null,
) {
    /** [copy] with a new [name], under the name the voice lists' rename updates pass it by. */
    fun copy(voiceName: String?): VoiceItem = copy(name = voiceName)
}
