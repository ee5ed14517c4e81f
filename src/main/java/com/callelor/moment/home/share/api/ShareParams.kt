package com.callelor.moment.home.share.api

import com.google.gson.annotations.SerializedName

/**
 * 分享参数
 */
data class ShareParams(
    /** 分享 ID */
    @SerializedName("share_id")
    val shareId: String? = null
)
