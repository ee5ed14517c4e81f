package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.user.ImageInfo
import com.google.gson.annotations.SerializedName

/**
 * Payload of 502: the style's images so far (cover first), or only the ones just added.
 */
data class QuateVikImageUpdateData(
    @SerializedName("style_id") val styleId: String? = null,
    @SerializedName("current_images") val currentImages: List<ImageInfo>? = null,
    @SerializedName("added_images") val addedImages: List<ImageInfo>? = null,
)
