package com.callelor.moment.home.page.zendario.customstyle.data

import com.google.gson.annotations.SerializedName

/**
 * 完成自定义风格创建请求数据
 * @param styleId 风格ID
 * @param styleShowName 风格显示名称
 */
data class CompleteCustomStyleRequest(
    @SerializedName("style_id")
    val styleId: String,
    @SerializedName("style_show_name")
    val styleShowName: String
)
