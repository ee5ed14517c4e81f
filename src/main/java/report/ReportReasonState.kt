package report

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The reason chosen on the report sheet. */
class ReportReasonState(val selectedReason: MutableState<String?> = mutableStateOf(null)) {
    companion object {
        /** A reason was tapped: it becomes the chosen one. */
        @JvmStatic
        fun onReasonSelected(state: ReportReasonState, reason: String): Any {
            state.selectedReason.value = reason
            return Unit
        }
    }
}
