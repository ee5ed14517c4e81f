/*
 * Routes speech recognition callbacks to one of three view models, chosen by kind. Results and
 * errors are handled in coroutines launched in the target's scope, so each callback returns before
 * the target processes it. Volume updates are written straight into the target's AsrButtonUiState
 * flow.
 */
package app.zendario

import androidx.lifecycle.viewModelScope
import asr.SpeechCallbackBase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velronix.VelroNixViewModel
import zenrobex.CreatorViewModel
import zendario.state.AsrButtonUiState

/**
 * kind picks the target type: 0 is ZendaRioViewModel, 1 is CreatorViewModel, and any other value
 * is VelroNixViewModel. A target of another type throws ClassCastException on the first callback.
 */
class StateUpdateCallback(
                               private val target: Any,
                               private val kind: Int
) : SpeechCallbackBase() {
    /**
     * The new state is built from the volume alone, and the previous value is never read.
     */
    private fun updateVolume(flow: MutableStateFlow<AsrButtonUiState>, volume: Float) {
        flow.update { AsrButtonUiState(volume) }
    }

    override fun onResult(text: String) {
        when (kind) {
            // ZendaRioViewModel and VelroNixViewModel launch in viewModelScope, while
            // CreatorViewModel launches in its own scope property.
            0 -> (target as ZendaRioViewModel).let { vm ->
                vm.viewModelScope.launch { vm.onResultText(text) }
            }
            1 -> (target as CreatorViewModel).let { vm ->
                vm.scope.launch { vm.onResultText(text) }
            }
            else -> (target as VelroNixViewModel).let { vm ->
                vm.viewModelScope.launch { vm.onTextChanged(text) }
            }
        }
    }

    /**
     * Unlike results and errors, volume needs no coroutine, because MutableStateFlow.update is not
     * a suspend call.
     */
    override fun onVolume(volume: Float) {
        when (kind) {
            0 -> updateVolume((target as ZendaRioViewModel).asrState, volume)
            1 -> updateVolume((target as CreatorViewModel).stateFlow, volume)
            else -> updateVolume((target as VelroNixViewModel).progressFlow, volume)
        }
    }

    /**
     * Each kind reacts differently. Kind 0 toasts the error, kind 1 calls onStoryDetail and
     * ignores the error text, and any other kind passes the error to onToastMessage.
     */
    override fun onError(error: String?) {
        when (kind) {
            0 -> (target as ZendaRioViewModel).let { vm ->
                vm.viewModelScope.launch { ShowToastEffect(error).run() }
            }
            1 -> (target as CreatorViewModel).let { vm ->
                vm.scope.launch { vm.onStoryDetail() }
            }
            else -> (target as VelroNixViewModel).let { vm ->
                vm.viewModelScope.launch { vm.onToastMessage(error) }
            }
        }
    }
}
