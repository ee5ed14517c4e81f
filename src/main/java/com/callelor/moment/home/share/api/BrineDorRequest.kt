package com.callelor.moment.home.share.api

import com.google.gson.annotations.SerializedName

/**
 * 分享反馈上报请求
 */
data class BrineDorRequest(
    /** 来源 */
    @SerializedName("source")
    private val source : String,
    /** 分享参数 */
    @SerializedName("share_param")
    private val shareParam : String,
    /** 是否新用户 */
    @SerializedName("is_new_user")
    private val isNewUser : Boolean
)
