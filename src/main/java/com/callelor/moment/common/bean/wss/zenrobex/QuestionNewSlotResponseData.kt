package com.callelor.moment.common.bean.wss.zenrobex

import com.google.gson.annotations.SerializedName

/**
 * 问答-新槽位 response.data
 */
data class QuestionNewSlotResponseData(
    /**
     * 输入类型，默认 text
     */
    @SerializedName("input_type")
    val inputType: String = "text",

    /**
     * 问题
     */
    @SerializedName("question")
    val question: String? = null,

    /**
     * 示例
     */
    @SerializedName("example")
    val example: String? = null,

    /**
     * 问题总数
     */
    @SerializedName("total")
    val total: Int? = null,

    /**
     * 当前处于第几个提问
     */
    @SerializedName("index")
    val index: Int? = null,

    /**
     * 是否开启更换提问
     */
    @SerializedName("enable_change")
    val enableChange: Boolean? = null,

    /**
     * 是否开启暂时跳过本问题提问
     */
    @SerializedName("enable_skip")
    val enableSkip: Boolean? = null,

    /**
     * 选项内容
     */
    @SerializedName("options")
    val options: List<String>? = null,

    /**
     * 选项是否展开
     */
    @SerializedName("options_expanded")
    val optionsExpanded: Boolean? = null
)
