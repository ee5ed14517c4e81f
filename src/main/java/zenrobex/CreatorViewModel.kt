package zenrobex

import zendario.state.AsrButtonUiState
import app.speech.AsrHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class CreatorViewModel(private val scope: CoroutineScope) {
    private val _stateFlow = MutableStateFlow(AsrButtonUiState())
    val stateFlow = _stateFlow.asStateFlow()

    private var finishHandler: ((String) -> Unit)? = null

    /**
     * Built on first access, so initEngine runs only when asrHelper is first read.
     */
    private val asrHelper: AsrHelper by lazy { createAsrHelper(this) }

    companion object {
        private fun createAsrHelper(creator: CreatorViewModel): AsrHelper {
            return AsrHelper().apply {
                // Every reported state replaces the whole UI state. StateFlow skips values equal
                // to the current one.
                initEngine { state ->
                    creator._stateFlow.value = state
                }
            }
        }
    }
}
