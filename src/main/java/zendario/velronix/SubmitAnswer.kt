/*
 * Records one user answer in the view model's shared UI state and then continues the flow in one
 * of two ways: static-mode handling plus a background report, or trimming the question list and
 * asking for a follow-up question. submit guards against overlapping calls with an unlocked
 * isSubmitting check and then a second check under the view model's mutex. Every state write goes
 * through updateUiState's compare-and-set loop. submit must be called from a coroutine.
 */
package zendario.velronix

import com.callelor.moment.home.page.zendario.data.AnswerItem
import com.callelor.moment.home.page.zendario.data.VelroNixUiState
import com.callelor.moment.home.page.zendario.data.QaInputMode
import kotlinx.coroutines.sync.withLock
import velronix.VelroNixViewModel

/**
 * 提交回答处理器
 *
 * 初始化时接收两个必传参数：
 * - [viewModel] 需要操作的 ViewModel 实例
 * - [answer] 用户的回答内容
 *
 * [submit] 方法负责：
 * 1. 存储回答
 * 2. 视模式（静态/动态）调度后续流程
 *
 * @param viewModel 需要操作的 ViewModel 实例
 * @param answer 用户的回答内容（AnswerItem，包含 questionId 等完整信息）
 */
class SubmitAnswer(
    private val viewModel: VelroNixViewModel,
    private val answer: AnswerItem,
) {

    /**
     * 设置 UI 状态中的指定字段
     *
     * 辅助方法，避免重复写 compareAndSet 的 boilerplate 代码。
     * 具体更新逻辑由 [updater] lambda 决定，失败时重试直到成功。
     */
    private fun updateUiState(updater: (VelroNixUiState) -> VelroNixUiState) {
        while (true) {
            val current = viewModel.mutableUiState.value
            // If another writer changes the value between the read and the compare-and-set, the
            // loop repeats, so the updater lambda can run more than once.
            if (viewModel.mutableUiState.compareAndSet(current, updater(current))) return
        }
    }

    /**
     * 提交用户回答，根据模式（静态/动态）调度后续流程
     *
     * 流程：
     * 1. 防重复提交检查
     * 2. 存储回答到 answers Map
     * 3. 视模式调度：
     *    - 静态模式：处理回答 + 后台上报
     *    - 动态模式（追问）：截断当前题之后的问题，获取下一题
     */
    suspend fun submit() {
        // This unlocked fast path makes a second tap return at once instead of waiting for the
        // lock.
        if (viewModel.mutableUiState.value.isSubmitting) return
        viewModel.mutex.withLock {
            // This snapshot is taken under the lock but before isSubmitting and the new answer are
            // set; every later use of currentState sees that older state.
            val currentState = viewModel.mutableUiState.value
            if (currentState.isSubmitting) return
            // 设置提交中状态
            updateUiState { it.copy(isSubmitting = true) }

            // 存储回答
            val newAnswers = currentState.answers.toMutableMap()
            // A second answer with the same questionId replaces the earlier entry.
            newAnswers[answer.questionId] = answer
            updateUiState { it.copy(answers = newAnswers) }

            // Both branches read questions and the index from the older snapshot, not from the
            // state just written.
            if (!currentState.isDynamicMode) {
                // 静态模式：处理回答
                viewModel.handleStaticModeAnswer(currentState)

                // 在后台上报当前回答
                viewModel.reportAnswerInBackground(
                    index = viewModel.getCurrentIndex(),
                    explicitQuestion = currentState.questions.getOrNull(viewModel.getCurrentIndex()),
                    userSelection = answer.textContent ?: answer.imageUrl ?: ""
                )
            } else {
                // 动态模式（追问）：需要结合上下文生成下一题

                // 检查是否所有问题已回答完毕
                if (viewModel.getCurrentIndex() >= currentState.questions.size - 1 &&
                    !currentState.hasMoreQuestions
                ) {
                    // 已是最后一题且没有更多问题：结束提交并重置输入
                    updateUiState {
                        // With three questions and current index 2, the check is 2 >= 2, so if
                        // hasMoreQuestions is false the call clears isSubmitting and ends here
                        // without fetching.
                        it.copy(
                            isSubmitting = false,
                            hasMoreQuestions = false
                        )
                    }
                    viewModel.mutableInputText.value = ""
                    viewModel.mutableInputMode.value = QaInputMode.IDLE
                    return
                }

                // 替换其余问题：只保留前 currentIndex + 1 题（包含当前题）
                val latestState = viewModel.mutableUiState.value
                // This reads fresh state so that the answer stored above is included. With four
                // questions and index 1, take(2) keeps questions 0 and 1.
                val keptQuestions =
                    latestState.questions.take(viewModel.getCurrentIndex() + 1)
                val keptIds = keptQuestions.map { it.questionId }.toSet()
                // Answers and safety errors for the dropped questions are removed, so no entries
                // are left without a question.
                val filteredAnswers =
                    latestState.answers.filterKeys { it in keptIds }
                val filteredSafetyErrors = latestState.safetyErrors.filterKeys {
                    it in keptIds
                }
                // A pending scroll to a dropped question becomes null.
                val scrollTarget = latestState.scrollToIndex
                    ?.takeIf { it <= viewModel.getCurrentIndex() }
                updateUiState {
                    it.copy(
                        questions = keptQuestions,
                        answers = filteredAnswers,
                        safetyErrors = filteredSafetyErrors,
                        isCompleted = true,
                        scrollToIndex = scrollTarget
                    )
                }

                // 把当前回答作为上下文，获取下一题
                val userTyped = answer.textContent ?: answer.imageUrl ?: ""
                val answeredQuestion = currentState.questions.getOrNull(viewModel.getCurrentIndex())
                // The request passes the same index with replaceCurrent true, and the answer text,
                // or else the image URL, serves as the context.
                viewModel.fetchNextQuestion(
                    index = viewModel.getCurrentIndex(),
                    answeredQuestion = answeredQuestion,
                    userTyped = userTyped,
                    replaceCurrent = true
                )
            }
        }
    }
}
