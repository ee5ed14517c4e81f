package com.callelor.moment.common.bean.zendario

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * 创作开始响应类
 */
@StabilityInferred(parameters = 1)
data class Creation(
    /* 排队时的位置 */
    @SerializedName("position")
    val position: Int,
    /* 是否收到创作请求 */
    @SerializedName("reception")
    val reception: Boolean? = null,
    /* 创作开始时的提示消息 */
    @SerializedName("reception_message")
    val receptionMessage: String? = null,
    /* 用户输入内容 */
    @SerializedName("user_input")
    val userInput: String? = null,
    /* 预计创作时间 */
    @SerializedName("estimated_time")
    val estimatedTime: Int = 0,
    /* 降级模式生成的内容 */
    @SerializedName("fallback_content")
    val fallbackContent: String? = null,
    /* 当前是否处于降级模式 */
    @SerializedName("fallback_enable")
    val fallbackEnable: Boolean = false
)
