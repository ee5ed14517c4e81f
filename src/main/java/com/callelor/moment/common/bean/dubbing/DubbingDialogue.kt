package com.callelor.moment.common.bean.dubbing

import com.google.gson.annotations.SerializedName

/**
 * One spoken line of a story's dubbing: the audio of [speaker] on picture [pageIndex], played in
 * [order] within the page.
 */
data class DubbingDialogue(
    @SerializedName("page_index") val pageIndex: Int = 0,
    @SerializedName("order") val order: Int = 0,
    @SerializedName("speaker") val speaker: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("voice_id") val voiceId: String? = null,
    @SerializedName("is_cloned") val isCloned: Boolean? = null,
    @SerializedName("audio_url") val audioUrl: String? = null,
    @SerializedName("audio_status") val audioStatus: String? = null,
    @SerializedName("duration_ms") val durationMs: Long = 0L,
    /** Silence kept after the line before the next one starts. */
    @SerializedName("interval_ms") val intervalMs: Long = 0L,
) {
    val totalDurationMs: Long
        get() = durationMs + intervalMs
}
