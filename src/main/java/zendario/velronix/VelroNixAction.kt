/*
 * Dispatches one of three view-model actions by actionId: 0 switches to another question, 1 opens
 * the album picker after a storage permission check, and any other id removes the answer from the
 * current image question. The question switch fetches on Dispatchers.Default while a separate
 * delayed job shows LOADING if the fetch takes longer than 600 ms. Both coroutines coordinate
 * through viewModel.pendingJob and write to viewModel.mutableUiState.
 */
package zendario.velronix

import androidx.lifecycle.viewModelScope
import logging.AppLogger
import app.banner.action.ActionSupplier
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import widget.PermissionCallback
import com.callelor.moment.home.page.zendario.data.VelroNixStatus
import com.callelor.moment.home.page.zendario.data.QuestionItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import velronix.VelroNixViewModel

class VelroNixAction(val viewModel: VelroNixViewModel, val actionId: Int) : () -> Unit {
  override fun invoke() {
    when (actionId) {
        0 -> {
            val uiState = viewModel.mutableUiState.value
            val currentQuestion = uiState.currentQuestion
            val baseParams = viewModel.buildAnalyticsParams()
            val extraParams: MutableMap<String, Any> = mutableMapOf()
            
            // The index is 1-based: an answerProgressIndex of 0 is reported as 1. The type is left
            // out when there is no current question.
            extraParams.put("index", (uiState.answerProgressIndex + 1))
            if (currentQuestion != null) {
                val typeValue = when (currentQuestion) {
                    is QuestionItem.TextQuestion -> "text"
                    is QuestionItem.ImageQuestion -> "pic"
                }
                extraParams.put("type", typeValue)
            }
            
            val combinedParams = baseParams + extraParams
            // The click is tracked before the guard checks below, so it is recorded even when the
            // switch is then refused.
            viewModel.pageTracker?.trackPageClick("change_question", combinedParams)

            val currentState = viewModel.mutableUiState.value
            if (!currentState.canSwitchQuestion) return
            // The switch is refused while switching is disabled or a load is already showing.
            if (currentState.status == VelroNixStatus.LOADING) return

            val isShowingLoading = Ref.BooleanRef()

            // Cancel any pending job
            viewModel.pendingJob?.cancel()

            // This job only flips the UI to LOADING and clears the question if 600 ms pass first.
            // The fetch below cancels it on success or error, so quick loads never show the
            // loading state.
            viewModel.pendingJob =
              viewModel.viewModelScope.launch {
                delay(600)
                isShowingLoading.element = true
                viewModel.mutableUiState.value =
                  viewModel.mutableUiState.value.copy(
                    status = VelroNixStatus.LOADING,
                    currentQuestion = null,
                  )
              }

            viewModel.viewModelScope.launch {
              try {
                // The merge uses the currentState snapshot taken before launch. Refreshed
                // questions whose ids already exist are dropped, and the existing order is kept.
                // Example: current ids [a, b] and refreshed [b, c] give [a, b, c].
                withContext(context = Dispatchers.Default) {
                  val refreshedQuestions =
                    viewModel.buildQuestions(
                      targetLang = currentState.targetLang,
                      descLanguage = currentState.descLanguage,
                      excludeIds = emptyList(),
                      isSwitchQuestion = true,
                    )
                  val additional = (refreshedQuestions).filter { item ->
                      currentState.questions.none { it.questionId == item.questionId }
                    }
                  val newQuestions = (currentState.questions + (additional)).distinctBy { it.questionId }
                      
                  viewModel.pendingJob?.cancel()
                  // pickRandomQuestion gets the previous currentQuestionId so it can choose
                  // relative to the shown question. Switching stays enabled only when more than
                  // one question exists.
                  viewModel.mutableUiState.value =
                    viewModel.mutableUiState.value.copy(
                      questions = newQuestions,
                      currentQuestion =
                        viewModel.pickRandomQuestion(
                          questions = newQuestions,
                          currentId = currentState.currentQuestionId,
                        ),
                      status = VelroNixStatus.EDITING,
                      canSwitchQuestion = newQuestions.size > 1,
                    )
                }
              } catch (_: kotlinx.coroutines.CancellationException) {
                // Ignore
              } catch (_: Exception) {
                // Any other failure cancels the pending loading job and sets ERROR. Cancellation
                // is swallowed above and leaves the state untouched.
                viewModel.pendingJob?.cancel()
                viewModel.mutableUiState.value =
                  viewModel.mutableUiState.value.copy(status = VelroNixStatus.ERROR)
              }
            }
          }
        1 -> {
          AppLogger.log("VelroNixScreen", "onImagePickerRequest triggered")
          viewModel.trackInputClick(value = "upload_pic")
          AppLogger.log("VelroNixViewModel", "openAlbumPicker called")
          val data =
            ActionLambda(viewModel, 3)
          // With partial read-storage access the picker opens at once. Otherwise, the permission
          // request receives the wrapped action and callback instead.
          if (PermissionProxy.hasPermissions(PermissionType.PARTIAL_READ_STORAGE)) {
            VelroNixViewModel.launchAlbumPicker(viewModel)
          } else {
            PermissionUtil.requestStorage(
              ActionSupplier(data, 6),
              PermissionCallback(22),
            )
          }
        }
        else -> {
          // getOrNull yields null for an out-of-range currentIndex, so nothing happens. Text
          // questions are also left unchanged.
          val question =
            viewModel.mutableUiState.value.questions.getOrNull(index = viewModel.currentIndex)
          if (question is QuestionItem.ImageQuestion) {
              viewModel.removeAnswer(questionId = question.questionId)
          }
        }
      }
  }
}
