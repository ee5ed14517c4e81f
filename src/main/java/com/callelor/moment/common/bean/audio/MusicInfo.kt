package com.callelor.moment.common.bean.audio

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A background music track of a story or draft. */
data class MusicInfo(
    @SerializedName("music_id") val musicId: String? = null,
    @SerializedName("title") val title: String = "",
    @SerializedName("audio_url") val audioUrl: String? = null,
    @SerializedName("cover_url") val coverUrl: String? = null,
    @SerializedName("music_source") val musicSource: String? = null,
) : Serializable {
    /** The line under the title in the music list: where the track comes from. */
    fun detailText(): String = musicSource.orEmpty()
}
