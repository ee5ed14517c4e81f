package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * Copy data
 * param copyType PatternType value
 */
data class CopyData(
    @SerializedName("copy_type")
    val copyType: Int = 0,
    @SerializedName("template_id")
    val templateId: String? = null,
    @SerializedName("question_sheet_id")
    val questionSheetId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("questions")
    val questions: List<QuestionInfo>? = null,
    @SerializedName("chat_question_enable")
    val chatQuestionEnable: Boolean? = null
) {
    /**
     * Check if this is a QA type copy data based on copyType
     */
    fun isQaType(): Boolean {
        // Static and dynamic QA both count; every other type, including whatever the default
        // copyType 0 maps to, returns false.
        val type = PatternType.fromValue(copyType)
        return type == PatternType.QA_STATIC || type == PatternType.QA_DYNAMIC
    }

}
