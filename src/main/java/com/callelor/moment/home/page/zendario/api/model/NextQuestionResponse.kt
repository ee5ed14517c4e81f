/*
 * Gson model for one question returned by StoryCopyApi.nextQuestion. Every field is nullable
 * because the JSON may leave any of them out.
 */
package com.callelor.moment.home.page.zendario.api.model

import annotation.CreatorParamAnnotation

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.user.QuestionInfo

@CreatorParamAnnotation
data class NextQuestionResponse(
    @SerializedName("index")
    val index: Int?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("required")
    val required: Boolean?,
    @SerializedName("answer")
    val answer: String?,
    @SerializedName("has_next")
    val hasNext: Boolean?
) {
    /**
     * Passes the fields to QuestionInfo by position, and only type gets a fallback. For example, a
     * null type becomes 1, while null index, required or hasNext values pass through unchanged.
     */
    fun toQuestionInfo(): QuestionInfo {
        return QuestionInfo(
            index,
            type ?: 1,
            content,
            required,
            answer,
            hasNext
        )
    }
}
