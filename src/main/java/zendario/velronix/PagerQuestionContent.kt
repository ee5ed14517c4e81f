/*
 * Composable pager page that reads the current UI state and renders a QuestionCard for the given
 * page. The card is wired with three VelroNixAction callbacks (ids 0, 1 and 2) and a text-change
 * handler.
 */
package zendario.velronix

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.callelor.moment.home.page.zendario.data.VelroNixStatus
import com.callelor.moment.home.page.zendario.data.VelroNixUiState
import com.callelor.moment.home.page.zendario.data.QuestionItem
import velronix.VelroNixViewModel

class PagerQuestionContent(
  val viewModel: VelroNixViewModel,
  val uiState: State<VelroNixUiState>,
  val selectedQuestion: MutableState<QuestionItem.TextQuestion?>,
) {
  @Composable
  operator fun invoke(pagerScope: PagerScope, currentPage: Int) {
    // Reading uiState.value during composition makes this page recompose whenever the state
    // changes.
    val currentUiState = uiState.value
    // Each callback is remembered with viewModel as the key, so recomposition reuses the same
    // instances until the view model changes. The last argument is true only while the status is
    // SUBMITTING.
    QuestionCard(
        currentPage,
        currentUiState,
        remember(viewModel) { VelroNixAction(viewModel, 0) },
        remember(viewModel) { VelroNixAction(viewModel, 1) },
        remember(viewModel) { VelroNixAction(viewModel, 2) },
        remember(viewModel) { QuestionTextChangeHandler(viewModel, selectedQuestion) },
        currentUiState.status == VelroNixStatus.SUBMITTING,
    )
  }
}
