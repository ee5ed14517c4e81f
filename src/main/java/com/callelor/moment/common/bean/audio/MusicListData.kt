package com.callelor.moment.common.bean.audio

import com.google.gson.annotations.SerializedName

/** A page of GET users/story/drafts/music/list. */
data class MusicListData(
    @SerializedName("music_list") val musicList: List<MusicInfo>? = null,
    @SerializedName("has_more") val hasMore: Boolean = false,
)
