/*
 * Text-change callback that logs a text input click, passes the new text to the view model with
 * null mapped to an empty string, and then marks the edited question as selected.
 */
package zendario.velronix

import androidx.compose.runtime.MutableState
import velronix.VelroNixViewModel
import com.callelor.moment.home.page.zendario.data.QuestionItem

class QuestionTextChangeHandler(
  val viewModel: VelroNixViewModel,
  val selectedQuestion: MutableState<QuestionItem.TextQuestion?>,
) : (QuestionItem.TextQuestion, String?) -> Unit {
  override fun invoke(textQuestion: QuestionItem.TextQuestion, text: String?) {
    viewModel.trackInputClick(inputMethod = "text")
    viewModel.onTextChanged(text ?: "")
    selectedQuestion.value = textQuestion
  }
}
