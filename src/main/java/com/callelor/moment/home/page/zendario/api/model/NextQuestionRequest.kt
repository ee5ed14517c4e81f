/*
 * Request body for StoryCopyApi.nextQuestion. The sheet id, index and list of submitted
 * QuestionSubmitItem are all non-null on the Kotlin side.
 */
package com.callelor.moment.home.page.zendario.api.model

import annotation.CreatorParamAnnotation

import com.google.gson.annotations.SerializedName

@CreatorParamAnnotation
data class NextQuestionRequest(
    @SerializedName("question_sheet_id")
    val questionSheetId: String,
    @SerializedName("index")
    val index: Int,
    @SerializedName("questions")
    val questions: List<QuestionSubmitItem>
)
