package com.callelor.moment.home.page.zendario.api.model

import com.google.gson.annotations.SerializedName

/** Body of POST story/copy/question_submit: every answer of the sheet, in question order. */
data class SubmitQuestionsRequest(
    @SerializedName("project_id") val projectId: String,
    @SerializedName("question_sheet_id") val questionSheetId: String,
    @SerializedName("items") val items: List<QuestionSubmitItem>,
)
