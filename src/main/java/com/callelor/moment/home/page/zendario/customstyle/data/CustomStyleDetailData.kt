package com.callelor.moment.home.page.zendario.customstyle.data

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.user.ImageInfo

/** 风格详情数据 */
data class CustomStyleDetailData(
    @SerializedName("style_id") val styleId: String? = null,
    @SerializedName("style_show_name") val styleShowName: String? = null,
    @SerializedName("style_icon") val styleIcon: String? = null,
    @SerializedName("cover_image") val coverImage: ImageInfo? = null,
    @SerializedName("preview_images") val previewImages: List<ImageInfo>? = null,
    @SerializedName("creator") val creator: CreatorInfo? = null,
    @SerializedName("is_added") val isAdded: Boolean = false,
    @SerializedName("usage_count") val usageCount: Long = 0
)
