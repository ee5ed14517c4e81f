/*
 * Waits 300 ms and then switches the view model to LOADING with the error cleared, but only if the
 * first frame has not arrived by then.
 */
package zendario.velronix

import velronix.VelroNixViewModel
import com.callelor.moment.home.page.zendario.data.VelroNixStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref

suspend fun setLoadingAfterDelay(
    firstFrameReceived: Ref.BooleanRef,
    viewModel: VelroNixViewModel,
) {
    delay(300L)
    // The flag is checked once, after the delay. A frame that arrives later does not undo the
    // LOADING status here.
    if (!firstFrameReceived.element) {
        // update applies copy to the current state, so fields other than status and errorMessage
        // are kept.
        viewModel.mutableUiState.update { state ->
            state.copy(status = VelroNixStatus.LOADING, errorMessage = null)
        }
    }
}
