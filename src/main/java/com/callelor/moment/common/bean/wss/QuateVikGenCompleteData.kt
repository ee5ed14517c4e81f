package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.user.ImageInfo
import com.google.gson.annotations.SerializedName

/**
 * Payload of 503: the final images of the style, cover first.
 */
data class QuateVikGenCompleteData(
    @SerializedName("style_id") val styleId: String? = null,
    @SerializedName("current_images") val currentImages: List<ImageInfo>? = null,
)
