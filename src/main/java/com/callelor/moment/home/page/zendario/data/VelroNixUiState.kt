package com.callelor.moment.home.page.zendario.data

import java.util.UUID
import com.callelor.moment.common.bean.user.PatternType

/** Where a question sheet session stands. */
enum class VelroNixStatus {
    INIT,
    LOADING,
    ANSWERING,
    EDITING,
    LOCKED,
    SUBMITTING,
    COMPLETED,
    ERROR,
}

/** How the current answer is being typed. */
enum class QaInputMode {
    IDLE,
    KEYBOARD,
    VOICE,
}

enum class AnswerType {
    TEXT,
    IMAGE,
}

/**
 * The answer to one question: text, or an uploaded photo ([imageUrl], with its theme colour and
 * source) that may still be only local ([localImagePath]) while uploading.
 */
data class AnswerItem(
    val questionId: String,
    val type: AnswerType,
    val textContent: String? = null,
    val imageUrl: String? = null,
    val localImagePath: String? = null,
    val themeColor: String? = null,
    val photoSource: String? = null,
    val safetyStatus: SafetyStatus = SafetyStatus.PENDING,
) {
    val hasContent: Boolean
        get() = !textContent.isNullOrBlank() || !imageUrl.isNullOrBlank() || !localImagePath.isNullOrBlank()
}

/**
 * State of the question sheet page. [answerProgressIndex] is the question the user has reached;
 * [safetyErrors] holds the safety message of each rejected answer by question id.
 */
data class VelroNixUiState(
    val questionSheetId: String = "",
    val patternType: PatternType = PatternType.UNKNOWN,
    val localProjectId: String = UUID.randomUUID().toString(),
    val questions: List<QuestionItem> = emptyList(),
    val answerProgressIndex: Int = 0,
    val answers: Map<String, AnswerItem> = emptyMap(),
    /** Photo answers by question id where they are kept apart; this page keeps them in [answers]. */
    val imageAnswers: Map<String, AnswerItem> = emptyMap(),
    val status: VelroNixStatus = VelroNixStatus.INIT,
    val isSubmitting: Boolean = false,
    val canRefreshQuestionSheet: Boolean = false,
    val errorMessage: String? = null,
    val hasMoreQuestions: Boolean = false,
    val safetyErrors: Map<String, String> = emptyMap(),
    val scrollToIndex: Int? = null,
    val uploadingQuestionId: String? = null,
    val isCompleted: Boolean = false,
    val extra: Any? = null,
) {
    /** Dynamic sheets ask the next question only after each answer. */
    val isDynamicMode: Boolean get() = patternType == PatternType.QA_DYNAMIC

    val copyType: Int get() = patternType.value

    val currentQuestion: QuestionItem? get() = questions.getOrNull(answerProgressIndex)

    val isLocked: Boolean get() = status == VelroNixStatus.LOCKED || status == VelroNixStatus.SUBMITTING

    val answeredCount: Int get() = questions.count { answers[it.questionId]?.hasContent == true }

    val allRequiredAnswered: Boolean
        get() = questions.filter { it.isRequired }.all { answers[it.questionId]?.hasContent == true }

    fun hasAnswerFor(questionId: String): Boolean = answers[questionId]?.hasContent == true
}
