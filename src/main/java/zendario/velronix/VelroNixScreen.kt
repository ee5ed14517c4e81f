/*
 * Renders the bottom action area of a question-and-answer flow and picks one control from the
 * current question's type, its answer, its position and the safety and upload state held in
 * VelroNixUiState. Text questions can get a next, finish or done button, a keyboard preview bar,
 * or a speech input button that wraps its callbacks in an AsrSessionCallback. Image questions get
 * only buttons, labelled for uploading, next or finish. The caller supplies every callback, so the
 * state changes happen outside this function.
 */
package zendario.velronix

import zendario.state.AsrButtonUiState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.locale.LocaleStrings
import app.voice2.ASRButton
import app.voice2.AsrBehaviorCallback
import app.voice2.AsrState
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.data.AnswerItem
import com.callelor.moment.home.page.zendario.data.VelroNixUiState
import com.callelor.moment.home.page.zendario.data.QuestionItem
import dimens.AddStoryDimens
import ui.toast.ToastUtils

// Lays out the bottom action area of the QA creator screen.
// It picks the button or the input for the current question and wires up its callbacks.
// Used here, declared in other parts:
//   private fun ActionButton(label: String, enabled: Boolean, isSubmitting: Boolean, onClick: (() -> Unit)?, onSecondary: () -> Unit)
//   private fun KeyboardPreviewBar(modifier: Modifier, label: String, onSubmit: () -> Unit, onKeyboardOpen: () -> Unit)
@Composable
private fun BottomActionArea(
    modifier: Modifier = Modifier,
    state: VelroNixUiState,
    questionIndex: Int,
    asrButtonState: AsrButtonUiState,
    asrBehaviorCallback: AsrBehaviorCallback,
    asrState: AsrState,
    onAsrStateChange: (AsrState) -> Unit,
    useKeyboardPreview: Boolean,
    onAsrDone: () -> Unit,
    onTextAnswer: (QuestionItem.TextQuestion, String?) -> Unit,
    onKeyboardOpen: () -> Unit,
    onAsrText: (String, String) -> Unit,
    onNext: () -> Unit,
    onDone: () -> Unit,
    onSubmit: () -> Unit,
    onTextResult: (String) -> Unit,
    isSubmitting: Boolean = false
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // getOrNull gives null for an index outside the list, so no branch below matches and the
        // box stays empty.
        val question = state.questions.getOrNull(questionIndex)
        val answer = question?.let { state.answers[it.questionId] }
        val hasAnswer = answer?.hasContent == true
        // True when the question sits before the progress mark: index 1 with answerProgressIndex 3
        // gives true, while index 3 gives false.
        val answeredProgress = questionIndex < state.answerProgressIndex
        // With 5 questions, index 3 gives 3 < 4, true; the last index 4 gives false.
        val hasNext = questionIndex < state.questions.size - 1
        val hasUnresolvedError = question?.let { state.safetyErrors.containsKey(it.questionId) } == true
        // This looks at every question's safety errors, so any error anywhere blocks finishing,
        // while hasUnresolvedError only checks the current question.
        val hasConfirmedSafety = state.safetyErrors.isEmpty()
        // Branch order matters: the answered text and image cases come before their plain forms,
        // so the plain forms only see unanswered questions.
        when {
            question is QuestionItem.TextQuestion && hasAnswer -> {
                when {
                    // Moving on only needs the current question to be free of safety errors, not
                    // the whole form.
                    hasNext -> ActionButton(
                        stringResource(HomeStringIds.home_ai_next_step),
                        !hasUnresolvedError,
                        onSecondary = onNext
                    )
                    // On the last loaded question, dynamic mode with more questions to come still
                    // offers next instead of finish.
                    state.isDynamicMode() && state.hasMoreQuestions -> ActionButton(
                        stringResource(HomeStringIds.home_ai_next_step),
                        !hasUnresolvedError,
                        onSecondary = onNext
                    )
                    else -> {
                        // Finish is enabled only when no question has a safety error and all
                        // required answers are present.
                        ActionButton(
                            stringResource(HomeStringIds.home_ai_finish),
                            hasConfirmedSafety && state.allRequiredAnswered,
                            isSubmitting,
                            onSecondary = onDone,
                            onClick = remember(onSubmit) { {
                                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_qa_answer_required))
                                onSubmit()
                            } }
                        )
                    }
                }
            }
            question is QuestionItem.TextQuestion -> {
                // Only an optional, last, final question that is not behind the progress mark can
                // be finished without an answer. For example, an optional question at index 4 of 5
                // with no more questions and answerProgressIndex 4 gets the done button.
                val canOpenSubmit = !question.isRequired && !hasNext && !state.hasMoreQuestions && !answeredProgress
                if (canOpenSubmit) {
                    ActionButton(
                        stringResource(HomeStringIds.home_ai_done),
                        hasConfirmedSafety && state.allRequiredAnswered,
                        isSubmitting,
                        onSecondary = onDone,
                        onClick = remember(onSubmit) { {
                            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_qa_answer_required))
                            onSubmit()
                        } }
                    )
                } else if (useKeyboardPreview) {
                    // The submit lambda passes the current text, or null when there is no answer
                    // yet, and is rebuilt when the question or answer changes.
                    KeyboardPreviewBar(
                        modifier = Modifier.fillMaxWidth(),
                        label = stringResource(HomeStringIds.home_qa_input_answer),
                        onSubmit = remember(onTextAnswer, question, answer) { { onTextAnswer(question, answer?.textContent) } },
                        onKeyboardOpen = onKeyboardOpen
                    )
                } else {
                    // The question's length limit goes into the speech session, and onTextResult
                    // and onAsrText deliver the recognized text.
                    val maxLength = question.maxLength
                    ASRButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(AddStoryDimens.asrButtonHeight()),
                        uiState = asrButtonState,
                        isAvailable = true,
                        callback = AsrSessionCallback(
                            behaviorCallback = asrBehaviorCallback,
                            maxLength = maxLength,
                            onStateChanged = onAsrStateChange,
                            onTextResult = onTextResult,
                            onAsrText = onAsrText,
                            onCompleted = onAsrDone
                        )
                    )
                }
            }
            question is QuestionItem.ImageQuestion && hasAnswer -> {
                // The upload check compares question ids, so an upload running for another
                // question does not change this label.
                val isUploading = state.uploadingQuestionId == question.questionId
                when {
                    // The last question with nothing more to load gets finish, and every other
                    // position gets next.
                    !hasNext && !state.hasMoreQuestions -> {
                        ActionButton(
                            stringResource(if (isUploading) HomeStringIds.home_ai_uploading else HomeStringIds.home_ai_finish),
                            !isUploading && hasConfirmedSafety && state.allRequiredAnswered,
                            isSubmitting,
                            onSecondary = onDone,
                            onClick = remember(onSubmit) { {
                                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_qa_answer_required))
                                onSubmit()
                            } }
                        )
                    }
                    else -> ActionButton(
                        stringResource(if (isUploading) HomeStringIds.home_ai_uploading else HomeStringIds.home_ai_next_step),
                        !isUploading && !hasUnresolvedError,
                        onSecondary = onNext
                    )
                }
            }
            question is QuestionItem.ImageQuestion -> {
                when {
                    // A required image without an answer gets a disabled button, and its secondary
                    // action does nothing.
                    question.isRequired -> ActionButton(
                        stringResource(if (!hasNext && !state.hasMoreQuestions) HomeStringIds.home_ai_finish else HomeStringIds.home_ai_next_step),
                        false,
                        onClick = remember(onSubmit) {
                            {
                                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_qa_answer_required))
                                onSubmit()
                            }
                        },
                        onSecondary = remember { {} }
                    )
                    // An optional unanswered image shows a button only when no more questions are
                    // coming and the question is not behind the progress mark. Otherwise nothing
                    // is drawn. The button is enabled for next, and for finish only under the same
                    // safety and required-answer rule.
                    !state.hasMoreQuestions && !answeredProgress -> ActionButton(
                        stringResource(if (hasNext) HomeStringIds.home_ai_next_step else HomeStringIds.home_ai_finish),
                        hasNext || (hasConfirmedSafety && state.allRequiredAnswered),
                        isSubmitting,
                        onClick = remember(onSubmit) {
                            {
                                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_qa_answer_required))
                                onSubmit()
                            }
                        },
                        onSecondary = if (hasNext) onNext else onDone
                    )
                }
            }
        }
    }
}
