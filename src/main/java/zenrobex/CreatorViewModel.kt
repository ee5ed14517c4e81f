package zenrobex

import app.zendario.StateUpdateCallback
import zendario.state.AsrButtonUiState
import app.speech.AsrHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class CreatorViewModel(val scope: CoroutineScope) {
    val stateFlow = MutableStateFlow(AsrButtonUiState())
    /** [stateFlow] under the name the chat creator's view model reads it by. */
    val state get() = stateFlow

    var finishHandler: ((String) -> Unit)? = null

    /** Holds the speech engine once it is built; until then its engine is null. */
    val engineHolder = AsrHelper()

    /**
     * Built on first access, so initEngine runs only when asrHelper is first read.
     */
    private val asrHelper: AsrHelper by lazy { createAsrHelper(this) }

    fun startRecording() = asrHelper.restartEngine()

    fun stopRecording() = asrHelper.stopEngine()

    /** The handler is stored before finishTalking, so it is set when the final text arrives. */
    fun finishRecording(handler: (String) -> Unit) {
        finishHandler = handler
        asrHelper.finishTalking()
    }

    /** The engine's final text goes to the handler that asked for it, once. */
    fun onResultText(text: String) {
        finishHandler?.invoke(text)
        finishHandler = null
    }

    /** A recognition error drops the pending handler and the volume. */
    fun onStoryDetail() {
        finishHandler = null
        stateFlow.value = AsrButtonUiState()
    }

    companion object {
        private fun createAsrHelper(creator: CreatorViewModel): AsrHelper {
            return creator.engineHolder.apply {
                // Results, volume and errors come back through StateUpdateCallback (kind 1).
                initEngine(listener = StateUpdateCallback(creator, 1))
            }
        }
    }
}
