/*
 * Routes websocket callbacks into the view model. Connect and message events launch its suspend
 * handlers on viewModelScope. A disconnect only sets the reconnect and connection-state flags, and
 * it does so synchronously.
 */
package zenrobex

import androidx.lifecycle.viewModelScope
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.wss.inner.WebSocketListener
import kotlinx.coroutines.launch

internal class ChatSocketListener(private val viewModel: ZenroBexViewModel) : WebSocketListener {
    override fun onConnected() {
        viewModel.viewModelScope.launch {
            viewModel.handleSocketConnected()
        }
    }

    override fun onDisconnected() {
        if (viewModel.chatInitParam != null) viewModel.wsReconnecting.value = true
        // 已发起 Start 请求但尚未收到回包时，切换为连接中状态
        if (viewModel.pendingStartRequest != null && !viewModel.firstResponseReceived) {
            viewModel.connectionState.value = SubmitState.CONNECTING
        }
    }

    override fun onMessage(response: WSResponse<*>): Boolean {
        viewModel.viewModelScope.launch { viewModel.handleSocketResponse(response) }
        // True is returned at once, before the launched handler has run.
        return true
    }
}
