package com.callelor.moment.home.page.zendario.api.model

import com.google.gson.annotations.SerializedName

/** Body of POST story/copy/question_refresh. */
data class RefreshQuestionsRequest(
    @SerializedName("question_sheet_id") val questionSheetId: String,
)
