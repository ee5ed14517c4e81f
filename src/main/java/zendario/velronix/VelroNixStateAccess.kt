package zendario.velronix

import androidx.compose.runtime.State
import com.callelor.moment.home.page.zendario.data.VelroNixUiState

/** The question-and-answer page's current ui state. */
fun velroNixState(state: State<VelroNixUiState>): VelroNixUiState = state.value
