package com.callelor.moment.home.page.zendario.customstyle.data

import com.google.gson.annotations.SerializedName

/**
 * 创建自定义风格响应数据
 *
 * @param styleId 风格ID
 * @param remainingCount 剩余创建次数
 * @param expectedImageCount 预期生成的图片数量
 */
data class CreateCustomStyleData(
    @SerializedName("style_id")
    val styleId: String,
    @SerializedName("remaining")
    val remainingCount: Int = 0,
    @SerializedName("expected_image_count")
    val expectedImageCount: Int = 0
)
