/*
 * Models a question as one of two closed kinds, free text or image, each carrying an id, prompt
 * text, a required flag and an example, so a `when` over them needs no else branch.
 */
package com.callelor.moment.home.page.zendario.data

import annotation.CreatorParamAnnotation

@CreatorParamAnnotation
sealed class QuestionItem {
    abstract val questionId: String
    abstract val questionText: String
    /**
     * Defaults differ by kind: text questions are required unless told otherwise, while image
     * questions are optional.
     */
    abstract val isRequired: Boolean
    abstract val example: String

    @CreatorParamAnnotation
    data class TextQuestion(
        override val questionId: String,
        override val questionText: String,
        val category: String = "",  // 题目分类
        override val isRequired: Boolean = true,
        override val example: String = "",
        val placeholder: String = "",
        val maxLength: Int = 200
    ) : QuestionItem()

    @CreatorParamAnnotation
    data class ImageQuestion(
        override val questionId: String,
        override val questionText: String,
        override val isRequired: Boolean = false,
        override val example: String = "",
        val hint: String = ""
    ) : QuestionItem()
}
