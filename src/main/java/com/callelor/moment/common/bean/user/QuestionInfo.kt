/*
 * Gson model of one story question and its answer. Every field is nullable and defaults to null.
 */
package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * 问题信息
 */
data class QuestionInfo(
    @SerializedName("index") val index: Int? = null,
    @SerializedName("type") val type: Int? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("required") val required: Boolean? = null,
    @SerializedName("answer") val answer: String? = null,
    @SerializedName("has_next") val hasNext: Boolean? = null,
    @SerializedName("example") val example: String? = null
) {
    /**
     * Recomputed on each read from the raw type code. The nullable Int is passed to
     * StoryQuestionType.fromValue as it is.
     */
    val questionType: StoryQuestionType
        get() = StoryQuestionType.fromValue(type)
}
