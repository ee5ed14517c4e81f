package com.callelor.moment.common.wss.inner

import com.callelor.moment.common.bean.wss.base.WSResponse

/**
 * Receives the socket's state and messages. Registered per project or once per request.
 */
interface WebSocketListener {

    /** The socket is connected and authenticated. */
    fun onConnected() {}

    fun onDisconnected() {}

    /** A request of this listener failed: timeout, or the connection dropped before the reply. */
    fun onError(throwable: Throwable, requestId: String) {}

    /**
     * Returns true when the response is consumed; a once-listener is then removed and gets no
     * further messages.
     */
    fun onMessage(response: WSResponse<*>): Boolean = false
}
