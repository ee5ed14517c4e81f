package app.zendario

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.AppLogger
import zenrobex.ZenroBexViewModel
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.wss.inner.WebSocketListener
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * WebSocket listener for ACK responses: mode 0 serves [ZendaRioViewModel],
 * any other mode serves [ZenroBexViewModel].
 */
class AckListener(
    private val viewModel: ViewModel,
    private val mode: Int
) : WebSocketListener {

    override fun onMessage(response: WSResponse<*>): Boolean {
        // Any mode other than 0 casts to ZenroBexViewModel, and a mismatched view model throws
        // ClassCastException.
        if (mode != 0) {
            AppLogger.logInfo("ZenroBexViewModel", "confirmAndSubmit: ACK received")
            (viewModel as ZenroBexViewModel)._isApplyingFlow.update { true }
        } else {
            val zendaRioViewModel = viewModel as ZendaRioViewModel
            zendaRioViewModel.viewModelScope.launch {
                zendaRioViewModel.processAckReferImageOnMessage(response)
            }
        }
        // Reports every response as handled, whatever its content, before the launched processing
        // finishes.
        return true
    }
}
