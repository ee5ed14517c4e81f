package com.callelor.moment.home.page.zendario.api.model

import com.google.gson.annotations.SerializedName

/** One answered question as sent to next_question and question_submit. */
data class QuestionSubmitItem(
    @SerializedName("type") val dataType: Int,
    @SerializedName("content") val content: String,
    @SerializedName("required") val required: Boolean,
    @SerializedName("answer") val answer: String,
)
