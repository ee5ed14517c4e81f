package com.callelor.moment.home.page.zendario.api.model

import com.google.gson.annotations.SerializedName

/** Answer of POST story/copy/question_submit: positions of answers that failed the safety check. */
data class SubmitQuestionsResponse(
    @SerializedName("risk_index") val riskIndex: List<Int>? = null,
)
