package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.google.gson.annotations.SerializedName

/**
 * The creative input sent for parsing (101) or saved after editing (105).
 */
data class FormParseRequestData(
    @SerializedName("story") val story: String,
    @SerializedName("refer_images") val referImages: List<ReferImage>? = null,
    @SerializedName("roles") val roles: List<ReferImage>? = null,
    @SerializedName("art_style") val quateVik: QuateVikItem? = null,
    @SerializedName("track_info") val trackInfo: TrackInfo? = null,
    @SerializedName("project_type") val projectType: Int,
    @SerializedName("aspect_ratio") val aspectRatio: String? = null,
    @SerializedName("video_style") val videoStyle: String? = null,
    @SerializedName("style_prompt") val stylePrompt: String? = null,
    @SerializedName("max_count") val maxCount: Int? = null,
    @SerializedName("video_edit_style") val videoEditStyle: String? = null,
    @SerializedName("tags") val tags: List<String>? = null,
)
