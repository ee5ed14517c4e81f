/*
 * Holds the suspended state of fetchNextQuestion between suspension points. When it is resumed, it
 * stores the result, marks the label and calls fetchNextQuestion again with itself as the
 * continuation. The public fields hold the values that call keeps across suspensions.
 */
package zendario.velronix

import com.callelor.moment.home.page.zendario.data.VelroNixUiState
import com.callelor.moment.home.page.zendario.data.QuestionItem
import velronix.VelroNixViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class QuestionLoadContinuation(
    private val viewModel: VelroNixViewModel,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var questionItem: QuestionItem? = null
    var loadingState: Any? = null
    var uiState: VelroNixUiState? = null
    var pendingResult: Any? = null
    var pendingValue: Any? = null
    var flag: Boolean = false
    var resultHolder: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The stored result is what the resumed fetchNextQuestion reads back.
        resultHolder = result
        // The top bit of label is set and the lower bits are kept. For example, 1 becomes
        // 0x80000001.
        this.label = this.label or Int.MIN_VALUE
        // The return value of this call is returned unchanged as the result of this resume step.
        return viewModel.fetchNextQuestion(0, null, null, false, this)
    }
}
