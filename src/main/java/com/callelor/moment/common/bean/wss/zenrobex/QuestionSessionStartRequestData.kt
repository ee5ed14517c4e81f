/*
 * Payload for starting a question session; the sheet id is required.
 */
package com.callelor.moment.common.bean.wss.zenrobex

import com.google.gson.annotations.SerializedName

data class QuestionSessionStartRequestData(
    /**
     * 问答列表Id
     */
    @SerializedName("question_sheet_id")
    val questionSheetId: String
)
