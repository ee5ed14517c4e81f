package com.callelor.moment.home.page.zendario.api.model

import com.callelor.moment.common.bean.user.QuestionInfo
import com.google.gson.annotations.SerializedName

/** Answer of POST story/copy/question_refresh: a new question list, possibly of a new sheet. */
data class RefreshQuestionsResponse(
    @SerializedName("questions") val questions: List<QuestionInfo>? = null,
    @SerializedName("question_sheet_id") val questionSheetId: String? = null,
    @SerializedName("copy_type") val copyType: Int? = null,
)
