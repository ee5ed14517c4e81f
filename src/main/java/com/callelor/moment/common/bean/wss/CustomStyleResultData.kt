package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

/**
 * Custom style generation result payload.
 */
@Deprecated("Use QuateVikGenCompleteData / QuateVikNameGeneratedData instead (action 501-503)")
data class CustomStyleResultData(
    /** Unique custom style ID */
    @SerializedName("style_id")
    val styleId: String? = null,

    /** Display name of the generated style */
    @SerializedName("style_name")
    val styleName: String? = null,

    /** Style cover image URL */
    @SerializedName("cover_url")
    val coverUrl: String? = null,

    /** Example image URLs of the generated style */
    @SerializedName("example_images")
    val exampleImages: List<String>? = null,

    /** Remaining custom-style generation quota */
    @SerializedName("remaining_count")
    val remainingCount: Int? = null,
)
