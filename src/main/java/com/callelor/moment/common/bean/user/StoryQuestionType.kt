package com.callelor.moment.common.bean.user

/** Kind of answer a question sheet's question takes, as sent in its type field. */
enum class StoryQuestionType(val value: Int) {
    UNSPECIFIED(0),
    TEXT(1),
    BASE_IMAGE(2);

    companion object {
        /** A missing or unknown value is UNSPECIFIED. */
        fun fromValue(value: Int?): StoryQuestionType = entries.firstOrNull { it.value == value } ?: UNSPECIFIED
    }
}
