package zenrobex

import app.zendario.StateUpdateCallback
import zendario.state.AsrButtonUiState
import app.speech.AsrHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class CreatorViewModel(val scope: CoroutineScope) {
    val stateFlow = MutableStateFlow(AsrButtonUiState())

    var finishHandler: ((String) -> Unit)? = null

    /** Set once the engine has been built, so release does not build one only to stop it. */
    private var engineStarted = false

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

    fun release() {
        finishHandler = null
        if (engineStarted) asrHelper.stopEngine()
    }

    companion object {
        private fun createAsrHelper(creator: CreatorViewModel): AsrHelper {
            return AsrHelper().apply {
                // Results, volume and errors come back through StateUpdateCallback (kind 1).
                initEngine(listener = StateUpdateCallback(creator, 1))
                creator.engineStarted = true
            }
        }
    }
}
