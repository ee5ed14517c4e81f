/*
 * Requests a fresh set of questions for the sheet id taken from the initial state. As soon as any
 * response or exception arrives, it sets the shared responseReceived flag and cancels
 * viewModel.job. On success it replaces the questions and resets progress, answers, reported shows
 * and input text. On a failure response or an exception it shows a toast and stores the message.
 * Status is set back to ANSWERING in every branch.
 */
package zendario.velronix

import velronix.VelroNixViewModel
import app.locale.LocaleStrings
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.user.PatternType
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.api.model.RefreshQuestionsRequest
import com.callelor.moment.home.page.zendario.data.VelroNixStatus
import com.callelor.moment.home.page.zendario.data.VelroNixUiState
import kotlinx.coroutines.flow.update
import ui.toast.ToastUtils
import kotlin.jvm.internal.Ref

/**
 * 刷新题目协程逻辑
 */
class RefreshQuestionsCoroutine(
    private val viewModel: VelroNixViewModel,
    private val initialState: VelroNixUiState,
    private val responseReceived: Ref.BooleanRef
) {
    suspend operator fun invoke() {
            try {
                val response = viewModel.api.refreshQuestions(
                    RefreshQuestionsRequest(initialState.questionSheetId)
                )
                // The flag is a Ref shared with the caller, so the caller can see the response
                // arrived even though the result is written to view model state.
                responseReceived.element = true
                viewModel.job?.cancel()

                if (response.isSuccess() && response.data != null) {
                    val data = response.data
                    // The original index of each item is kept, and items that toQuestionItem turns
                    // into null are dropped; three questions with a null middle one give items
                    // indexed 0 and 2.
                    val questions = data?.questions?.mapIndexedNotNull { index, q ->
                        viewModel.toQuestionItem(q, index)
                    } ?: emptyList()
                    // hasNext is read from the last raw question, before any are dropped; an empty
                    // or missing list gives false.
                    val newHasNext = data?.questions?.lastOrNull()?.hasNext ?: false

                    // 清除已上报记录（刷新换题需要重置）
                    viewModel.reportedQuestionShows.clear()

                    // Sheet id and pattern type keep their current values when the response leaves
                    // them out.
                    viewModel.mutableUiState.update {
                        it.copy(
                            questionSheetId = data?.questionSheetId ?: it.questionSheetId,
                            patternType = data?.copyType?.let { t -> PatternType.fromValue(t.toInt()) } ?: it.patternType,
                            questions = questions,
                            answerProgressIndex = 0,
                            answers = emptyMap(),
                            imageAnswers = emptyMap(),
                            hasMoreQuestions = newHasNext,
                            status = VelroNixStatus.ANSWERING
                        )
                    }
                    // 重置输入状态
                    viewModel.mutableInputText.value = ""
                } else {
                    // The server's message is preferred, and the localized text is only a
                    // fallback.
                    val msg = response.msg ?: LocaleStrings.getString(HomeStringIds.home_qa_change_question_failed)
                    ToastUtils.shortToast(msg)
                    viewModel.mutableUiState.update {
                        it.copy(status = VelroNixStatus.ANSWERING, errorMessage = msg)
                    }
                }
            } catch (e: Exception) {
                // Set here too, so the flag still becomes true when the request throws.
                responseReceived.element = true
                viewModel.job?.cancel()
                // An exception's own message wins over the generic network-error text.
                val msg = e.message ?: LocaleStrings.getString(CommonStrings.common_network_error_short)
                ToastUtils.shortToast(msg)
                viewModel.mutableUiState.update {
                    it.copy(status = VelroNixStatus.ANSWERING, errorMessage = msg)
                }
            }
        }

}
