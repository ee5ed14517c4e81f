package com.callelor.moment.home.share.api

import com.google.gson.annotations.SerializedName

/**
 * 分享链接响应数据
 */
data class ShareLinkData(
    /** 分享链接 */
    @SerializedName("share_url")
    val shareUrl: String? = null,
    
    /** 分享标题 */
    @SerializedName("title")
    val title: String? = null,
    
    /** 分享描述 */
    @SerializedName("description")
    val description: String? = null,
    
    /** 封面图 URL */
    @SerializedName("cover_image")
    val coverImage: String? = null,
    
    /** 分享参数 */
    @SerializedName("share_params")
    val shareParams: ShareParams? = null,
    
    /** 小程序分享链接 */
    @SerializedName("mini_app_share_url")
    val miniAppShareUrl: String? = null,
    @SerializedName("miniprogram_user_name")
    val miniprogramUserName: String? = null,
    /** 竖版分享图 URL（小程序卡片缩略图） */
    @SerializedName("portrait_share_url")
    val portraitShareUrl: String? = null
) {
    /** [shareUrl] under the name the share URL lookup (ShareUrlUtil) reads it by. */
    val url: String? get() = shareUrl
}
