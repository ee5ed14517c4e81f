/*
 * Listens on the web socket in a role fixed by kind at construction; the connection and error
 * callbacks only delegate to the interface defaults.
 */
package zendario.customstyle.flow

import com.callelor.moment.common.bean.wss.LoginOutResponse
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.wss.inner.WebSocketListener
import app.init.WebSocketInitTask
import logging.Logger2

// kind 为 0 时处理 editReferenceImages 的 ACK，其余情况处理登出消息
class ReferenceEditAckListener(
    val kind: Int
) : WebSocketListener {

    override fun onConnected() {
        super.onConnected()
    }

    override fun onDisconnected() {
        super.onDisconnected()
    }

    override fun onError(throwable: Throwable, requestId: String) {
        super.onError(throwable, requestId)
    }

    override fun onMessage(response: WSResponse<*>): Boolean {
        when (kind) {
            0 -> {
                Logger2.logE("editReferenceImages ACK received", "CustomStyleViewModel")
                // Kind 0 consumes every message regardless of its type, logging at error level and
                // returning true without inspecting the response.
                return true
            }
            else -> {
                if (response is LoginOutResponse) {
                    WebSocketInitTask.handleLoginOut()
                }
                // A logout response still reaches the default handler after the login-out
                // handling, and that handler's result decides whether the message counts as
                // consumed.
                return super.onMessage(response)
            }
        }
    }
}
