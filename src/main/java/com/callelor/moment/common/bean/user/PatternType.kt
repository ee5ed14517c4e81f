/*
 * Maps integer pattern codes to enum constants, and falls back to UNKNOWN when a code is not
 * known.
 */
package com.callelor.moment.common.bean.user

import annotation.CreatorParamAnnotation

@CreatorParamAnnotation
enum class PatternType(val value: Int) {
    TEMPLATE(1),          // 模板
    QA_STATIC(2),         // 静态问答
    QA_DYNAMIC(3),        // 动态问答
    UNKNOWN(0);           // 未知类型

    companion object {
        fun fromValue(value: Int): PatternType {
            // An unmatched code, such as 7, becomes UNKNOWN.
            return values().find { it.value == value } ?: UNKNOWN
        }

        /**
         * True only for codes 2 and 3.
         */
        fun isQaType(value: Int): Boolean =
            fromValue(value) in listOf(QA_STATIC, QA_DYNAMIC)
    }
}
